package com.meltalin.mms.com.android.mms.transaction;

import android.content.Context;
import android.content.Intent;

/**
 * SmsReceiver that handles incoming intents with privilege.
 */
public class PrivilegedSmsReceiver extends SmsReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Passing true makes the shared handler treat this intent as privileged.
        onReceiveWithPrivilege(context, intent, true);
    }
}
