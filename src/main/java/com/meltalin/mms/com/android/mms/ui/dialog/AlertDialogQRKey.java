/*
 * Offers Generate or Scan for exchanging a key by QR code. Generate starts QRKeyGeneratorActivity
 * with the key in short string form and the device's phone number as extras. Scan starts
 * QRKeyScannerActivity for a result, so the hosting activity must handle REQUEST_SCAN in
 * onActivityResult.
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.meltalin.mms.R;
import com.meltalin.mms.com.android.mms.ui.QRKeyGeneratorActivity;
import com.meltalin.mms.com.android.mms.ui.QRKeyScannerActivity;
import com.meltalin.mms.com.android.mms.util.TeleUtils;

import xy4d.java.key.Key;

public class AlertDialogQRKey extends AlertDialog.Builder {
    /** The request code under which the hosting activity gets the scanner's TEL and KEY. */
    public static final int REQUEST_SCAN = 0x51;
    private static final String GENERATE = "Generate";
    private static final String SCAN = "Scan";

    /**
     * The context must be an Activity whenever Scan can be picked, because it is cast before
     * startActivityForResult is called.
     */
    public AlertDialogQRKey(final Context context, final Key k, final boolean asObject) {
        super(context);
        setIcon(R.drawable.ic_launcher);
        setTitle("QR Key");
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
                String item = arrayAdapter.getItem(which);
                // Labels are compared by reference against the same constants the adapter was
                // filled with.
                if (item == GENERATE) {
                    AlertDialogQRKey.this.generate(k, asObject);
                }
                if (item == SCAN) {
                    AlertDialogQRKey.this.scan((Activity) context, asObject);
                }
            }
        });
    }

    private void generate(Key k, boolean asObject) {
        // With no key, Generate does nothing and shows no message.
        if (k != null) {
            Intent intent = new Intent(getContext(), QRKeyGeneratorActivity.class);
            // KEY carries Key.toShortString(k, true), the same encoding that the import dialog
            // reads back with Key.fromShortString(..., true).
            intent.putExtra("KEY", Key.toShortString(k, true));
            intent.putExtra("TEL", TeleUtils.teleNumber(getContext()));
            getContext().startActivity(intent);
        }
    }

    private void scan(Activity activity, boolean asObject) {
        activity.startActivityForResult(new Intent(activity, QRKeyScannerActivity.class), REQUEST_SCAN);
    }
}
