package com.meltalin.mms.com.android.mms.transaction;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that does not support binding.
 */
public class HeadlessSmsSendService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses all binding, so the service can only be started.
        return null;
    }
}
