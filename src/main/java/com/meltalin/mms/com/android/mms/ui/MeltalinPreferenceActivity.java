/*
 * Base preference screen that ties its lifecycle to Meltalin setup and the Client login flow.
 * onCreate runs Meltalin.init and may secure the window, onStart dismisses any login prompt,
 * onResume requests one, and every touch calls update_login before dispatch. Each lifecycle step
 * and finish logs a verbose entry named after the concrete subclass.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.meltalin.mms.Meltalin;
import com.meltalin.mms.com.android.mms.data.Client;

public class MeltalinPreferenceActivity extends PreferenceActivity  {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Failed init requests finish.
        if(!Meltalin.init(this)) {
            finish();
        }

        Meltalin.log().v(this.getClass().getSimpleName(), "onCreate");

        // FLAG_SECURE blocks screenshots of this window; it is set only when enable_screenshot is
        // false.
        if(!Meltalin.config().enable_screenshot()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }

    protected void onStart() {
        Meltalin.log().v(this.getClass().getSimpleName(), "onStart");

        // Dismissal happens before super.onStart.
        Client.instance(this).dismiss_login();
        super.onStart();
    }

    protected void onResume() {
        Meltalin.log().v(this.getClass().getSimpleName(), "onResume");

        super.onResume();
        // The request comes after super.onResume has run.
        Client.instance(this).request_login(this, null, null);

    }

    protected void onPause() {
        Meltalin.log().v(this.getClass().getSimpleName(), "onPause");
        super.onPause();

    }

    protected void onStop() {
        Meltalin.log().v(this.getClass().getSimpleName(), "onStop");
        super.onStop();
    }

    protected void onDestroy() {
        // Here the log entry is written after super.onDestroy.
        super.onDestroy();
        Meltalin.log().v(this.getClass().getSimpleName(), "onDestroy");
    }

    public void finish() {
        Meltalin.log().v(this.getClass().getSimpleName(), "finish");
        super.finish();
    }

    /**
     * Every touch updates the login state before the event is dispatched.
     */
    public boolean dispatchTouchEvent( MotionEvent ev ) {
        Client.instance(this).update_login(this, null, null);
        return super.dispatchTouchEvent( ev );
    }
}
