/*
 * Shows a choice between Generate and Scan and passes the clicked label unchanged to
 * OnActionSelectedListener, leaving the action itself to the caller.
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.meltalin.mms.R;

public class AlertDialogQRAction extends AlertDialog.Builder {
    /**
     * Public so that listeners can compare the string they receive against these constants.
     */
    public static final String GENERATE = "Generate";
    public static final String SCAN = "Scan";

    public interface OnActionSelectedListener {
        void onActionSelected(String str);
    }

    public AlertDialogQRAction(Context context, final OnActionSelectedListener listener) {
        super(context);
        setIcon(R.drawable.ic_launcher);
        setTitle("QR Action");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(GENERATE);
        arrayAdapter.add(SCAN);
        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The listener must be non-null; Cancel only closes the dialog and reports
                // nothing.
                listener.onActionSelected(arrayAdapter.getItem(which));
            }
        });
    }
}
