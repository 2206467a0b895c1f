/*
 * Sends a byte array as a binary data SMS through the default SmsManager. If the number or the
 * data is null, it only logs and sends nothing.
 */
package com.meltalin.mms.com.android.mms.data.meltalin;

import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;

import com.meltalin.mms.com.android.mms.util.Log;

public class SendDataMessage {
    private SendDataMessage() {}

    public static final void send(String pNumber, byte[] data) {
        if (pNumber == null) Log.d("SEND DATA", "NULL PHONE NUMBER");
        else if (data == null) Log.d("SEND DATA", "NULL DATA");
        else {
            Log.d("SEND DATA", "SENDING");
            short SMS_PORT = 8901;
            SmsManager smsManager = SmsManager.getDefault();
            // A null service centre address selects the default one, and null intents mean no send
            // or delivery reports.
            smsManager.sendDataMessage(PhoneNumberUtils.formatNumber(pNumber), null, SMS_PORT, data, null, null);
        }
    }
}
