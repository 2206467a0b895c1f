/*
 * Asks the user to confirm overwriting an existing file and reports the answer to onResultListener
 * as RESULT_OK (1) or RESULT_CANCEL (-1).
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogOverwrite extends AlertDialog.Builder {
    public static final int RESULT_CANCEL = -1;
    public static final int RESULT_OK = 1;

    public interface onResultListener {
        void onResult(int result);
    }

    /**
     * Both buttons call the listener without a null check, so it must be non-null; the dialog
     * closes itself when either button is pressed.
     */
    public AlertDialogOverwrite(Context context, final onResultListener listener) {
        super(context);
        setTitle("Confirm Overwrite");
        setMessage("File exists. Overwrite?");
        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onResult(RESULT_CANCEL);
            }
        });
        setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                listener.onResult(RESULT_OK);
            }
        });
    }
}
