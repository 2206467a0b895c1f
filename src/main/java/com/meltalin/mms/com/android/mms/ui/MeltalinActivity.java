/*
 * Base activity that initialises Meltalin when created, finishing if that fails, and blocks
 * screenshots unless the config allows them. It logs each lifecycle step. It also drives the
 * Client login: the login is dismissed on start, requested on resume and updated on every touch.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.meltalin.mms.Meltalin;
import com.meltalin.mms.com.android.mms.data.Client;

public abstract class MeltalinActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish only marks the activity to close, and onCreate carries on, so the config check
		// and the log below still run.
		if (!Meltalin.init(this)) {
			finish();
		}
		if (!Meltalin.config().enable_screenshot()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
					WindowManager.LayoutParams.FLAG_SECURE);
		}
		Meltalin.log().v(getClass().getSimpleName(), "onCreate");
	}

	@Override
	protected void onStart() {
		Meltalin.log().v(getClass().getSimpleName(), "onStart");
		Client.instance(this).dismiss_login();
		super.onStart();
	}

	@Override
	protected void onResume() {
		Meltalin.log().v(getClass().getSimpleName(), "onResume");
		super.onResume();
		Client.instance(this).request_login(this, null, null);
	}
	
	@Override
	protected void onPause() {
		Meltalin.log().v(getClass().getSimpleName(), "onPause");
	    super.onPause();
	}
	
	@Override
	protected void onStop() {
		Meltalin.log().v(getClass().getSimpleName(), "onStop");
	    super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		Meltalin.log().v(getClass().getSimpleName(), "onDestroy");
	    super.onDestroy();
	}
	
	@Override
	public void finish() {
		Meltalin.log().v(getClass().getSimpleName(), "finish");
	    super.finish();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// This runs before the touch reaches any view, so the login is updated on any touch
		// anywhere in the activity.
		Client.instance(this).update_login(this, null, null);
	    return super.dispatchTouchEvent(ev);
	}
}
