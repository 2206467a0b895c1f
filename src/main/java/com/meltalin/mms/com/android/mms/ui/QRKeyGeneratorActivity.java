/*
 * Turns a phone number and a key, received as intent extras, into a QR code image and lets the
 * user save it. onCreate parses the key, builds the text payload, encodes it into a 600 by 600
 * bitmap and shows it. The bitmap, phone number and parsed key are kept in fields because the
 * long-click listener later reads them to name and write the PNG file. Saving is offered only when
 * the key is valid.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltalin.mms.Meltalin;
import com.meltalin.mms.R;
import com.meltalin.mms.com.android.mms.util.TeleUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import xy4d.java.key.Key;

public class QRKeyGeneratorActivity extends MeltalinActivity {

	BitMatrix bitMatrix;
	Bitmap bmp;

	String strPhone;
	Key key;
	
	/**
	 * A long press writes bmp as a PNG under a Meltalin folder on external storage, or in a
	 * per-number subfolder when the network part of the phone number is non-empty. With a number,
	 * the name is the key type name, an underscore and the number, and the timestamp is added only
	 * if that file already exists. Without a number, the timestamp follows the type name directly.
	 */
	private View.OnLongClickListener saveAsListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			
			long timestamp = System.currentTimeMillis();
			
			String pNum = strPhone;
			if (pNum != null) {
				pNum = TeleUtils.extractNetworkPortion(pNum);
			}
							
			if (bmp != null) {
			
				String fileDir = Environment.getExternalStorageDirectory() + File.separator + "Meltalin";
				
				if (pNum != null && !pNum.isEmpty()) {
					fileDir = Environment.getExternalStorageDirectory() + File.separator + "Meltalin" + File.separator + pNum;
				}
				
				File dir = new File(fileDir);
				if (!dir.exists())
					dir.mkdirs();
				
				File file = new File(fileDir + File.separator + key.type().getName() + timestamp + ".qrk.png");
				
				if (pNum != null && !pNum.isEmpty()) {
					file = new File(fileDir + File.separator + key.type().getName() + "_" + pNum + ".qrk.png");
					if (file.exists())
						file = new File(fileDir + File.separator + key.type().getName() + "_" + pNum + "_" + timestamp + ".qrk.png");
				}
				
				// A new file has length 0, so any bytes written make the later comparison succeed
				// and report the path.
				long preLength = file.length();

				FileOutputStream out = null;
	
				try {
					out = new FileOutputStream(file);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				} 
				catch (Exception e) {
					e.printStackTrace();
				} 
				finally {
					try {
						if (out != null) {
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if (file.length() > preLength) {
					Meltalin.toast().w("", file.getAbsolutePath() + " created");
				}
				else
					Meltalin.toast().w("", "Error exporting" + file.getAbsolutePath());
			}
			
			// Returning false leaves the long click unconsumed.
			return false;
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiry_qr_key_generator);
		
		String strKey = getIntent().getStringExtra("KEY");
		strPhone = getIntent().getStringExtra("TEL");

		Meltalin.toast(strPhone);
		
		key = Key.fromShortString(strKey, true);
		
		TextView tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
		ImageView ivQRKey = (ImageView) findViewById(R.id.ivQRKey);

		tvPhoneNumber.setText(strPhone);
		tvPhoneNumber.setTextColor(Color.WHITE);
		
		// QR payload: TEL:<phone>;KEY:<key>;
		String qrReq = "";
		
		qrReq += "TEL:" + strPhone + ";";
		qrReq += "KEY:" + strKey + ";";
		
		if (key != null 
				&& key.isValid()) 
		{
			// The listener is attached before encoding, but bmp stays null if encoding throws, and
			// then the listener writes nothing.
			ivQRKey.setOnLongClickListener(saveAsListener);
			
			QRCodeWriter writer = new QRCodeWriter();
			try {
				bitMatrix = writer.encode(qrReq, BarcodeFormat.QR_CODE, 600, 600);
				int width = bitMatrix.getWidth();
				int height = bitMatrix.getHeight();
				// Each matrix cell becomes one pixel, black where the module is set and white
				// elsewhere.
				bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				for (int x = 0; x < width; x++) {
					for (int y = 0; y < height; y++) {
						bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
					}
				}
				ivQRKey.setImageBitmap(bmp);
			}
			catch (WriterException e) {
				e.printStackTrace();
			}
		}
		else {
			Meltalin.toast().w("", "Invalid key");
		}
	}

}
