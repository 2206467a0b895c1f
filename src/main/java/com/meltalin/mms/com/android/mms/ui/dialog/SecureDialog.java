package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * A dialog that guards an activity: it closes after success, or closes the app.
 */
public class SecureDialog extends Dialog {

    public SecureDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
    }

    public void accept() {
        dismiss();
    }

    public void close_app() {
        dismiss();
        getOwnerActivity().finishAffinity();
    }
}
