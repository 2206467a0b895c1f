/*
 * Turns an SMS broadcast into one inbox row. The parts of a multi-part message are joined into one
 * body and stored under the first part's sender, stamped with the current time and marked unread.
 * Subclasses call onReceiveWithPrivilege with true to handle SMS_DELIVER; the plain onReceive
 * always passes false.
 */
package com.meltalin.mms.com.android.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Writes each incoming message into the SMS inbox.
 */
public class SmsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onReceiveWithPrivilege(context, intent, false);
    }

    protected void onReceiveWithPrivilege(Context context, Intent intent, boolean privileged) {
        // Only the default SMS app's privileged receiver may take SMS_DELIVER.
        if (!privileged && Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(intent.getAction())) {
            return;
        }
        // One broadcast can carry several parts of one long message.
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : messages) {
            // The parts are appended in the order given, which rebuilds the full text.
            body.append(message.getMessageBody());
        }
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.Inbox.ADDRESS, messages[0].getOriginatingAddress());
        values.put(Telephony.Sms.Inbox.BODY, body.toString());
        // The time of receipt on this device, not the timestamp carried in the message.
        values.put(Telephony.Sms.Inbox.DATE, System.currentTimeMillis());
        // 0 marks the row unread.
        values.put(Telephony.Sms.Inbox.READ, 0);
        context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
    }
}
