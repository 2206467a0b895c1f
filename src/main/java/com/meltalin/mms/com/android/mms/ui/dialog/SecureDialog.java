package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * A dialog that guards an activity: it closes after success, or closes the app.
 */
public class SecureDialog extends Dialog {
    private final Activity activity;

    public SecureDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void accept() {
        dismiss();
    }

    public void close_app() {
        dismiss();
        activity.finishAffinity();
    }
}
