/*
 * Launches an external QR scanner and returns the phone number and key read from the code to the
 * caller as TEL and KEY extras.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.content.Intent;
import android.os.Bundle;

import java.util.regex.Pattern;

public class QRKeyScannerActivity extends MeltalinActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// For "TEL:555;KEY:abc;", the split yields "TEL:555" and "KEY:abc" because trailing empty
		// strings are dropped, giving phone 555 and key abc. Pattern.quote makes replaceFirst
		// match the prefix literally.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
								
				String contents = intent.getStringExtra("SCAN_RESULT");
				// QR payload: TEL:<phone>;KEY:<key>;

				String[] fields = contents.split(";");
				
				String strPhone = "";
				String strKey = "";
				
				Intent data = new Intent();
				
				if (fields[0].startsWith("TEL:"))
					strPhone = fields[0].replaceFirst(Pattern.quote("TEL:"), "");
				if (fields.length > 1 && fields[1].startsWith("KEY:"))
					strKey = fields[1].replaceFirst(Pattern.quote("KEY:"), "");
				
				
				// When the key is empty, no result is set, so the caller receives the default
				// RESULT_CANCELED.
				if (!strKey.isEmpty()) {
					data.putExtra("TEL", strPhone);
					data.putExtra("KEY", strKey);
					setResult(RESULT_OK, data);
				}
				
				finish();
			} 
			else if (resultCode == RESULT_CANCELED) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

}
