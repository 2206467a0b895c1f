/*
 * Base list screen that ties its lifecycle to Meltalin setup and the Client login flow. onCreate
 * runs Meltalin.init and may secure the window, onStart clears any login prompt, onResume asks for
 * one, and each touch refreshes the login before dispatch. Each lifecycle step and finish logs a
 * verbose entry tagged with the concrete subclass name.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.meltalin.mms.Meltalin;
import com.meltalin.mms.com.android.mms.data.Client;

public class MeltalinListActivity extends ListActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When init reports failure, finish is requested.
        if(!Meltalin.init(this)) {
            finish();
        }
        Meltalin.log().v(this.getClass().getSimpleName(), "onCreate");

        // FLAG_SECURE keeps window content out of screenshots; it is set only when the config
        // disables them.
        if(!Meltalin.config().enable_screenshot()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }

    protected void onStart() {

        Meltalin.log().v(this.getClass().getSimpleName(), "onStart");

        // The prompt is dismissed before super.onStart runs.
        Client.instance(this).dismiss_login();
        super.onStart();
    }

    protected void onResume() {

        Meltalin.log().v(this.getClass().getSimpleName(), "onResume");

        super.onResume();
        // The login request follows super.onResume.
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
        Meltalin.log().v(this.getClass().getSimpleName(), "onDestroy");
        super.onDestroy();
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
