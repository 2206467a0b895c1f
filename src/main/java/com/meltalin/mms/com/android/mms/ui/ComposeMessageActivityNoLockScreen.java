package com.meltalin.mms.com.android.mms.ui;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * ComposeMessageActivity that shows over the lock screen
 * and dismisses the keyguard.
 */
public class ComposeMessageActivityNoLockScreen extends ComposeMessageActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Added before super.onCreate so the window has these flags from the start.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		super.onCreate(savedInstanceState);
	}
}
