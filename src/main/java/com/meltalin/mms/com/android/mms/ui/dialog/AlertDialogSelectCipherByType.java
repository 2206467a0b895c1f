/*
 * Lists the titles of every cipher registered under one Cipher.Type and reports the clicked one to
 * an OnCipherSelectedListener. The list is built from Meltalin.getCipherRegister() when the
 * builder is constructed. The register is queried again on click to turn the title back into an
 * ICipher.
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.meltalin.mms.Meltalin;
import com.meltalin.mms.R;

import xy4d.java.cipher.Cipher;
import xy4d.java.cipher.ICipher;
import xy4d.java.cipher.OnCipherSelectedListener;

public class AlertDialogSelectCipherByType extends AlertDialog.Builder {
    private OnCipherSelectedListener onCipherSelectedListener;
    /**
     * Set before init() runs, because init reads it to fill the list.
     */
    private Cipher.Type type = null;

    public AlertDialogSelectCipherByType(Context context, Cipher.Type type, OnCipherSelectedListener onCipherSelectedListener) {
        super(context);
        this.type = type;
        this.onCipherSelectedListener = onCipherSelectedListener;
        init();
    }

    private void init() {
        setIcon(R.drawable.ic_launcher);
        setTitle("Select a cipher");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_singlechoice);
        // List order follows the iteration order of values() on the map returned for this type.
        for (ICipher e : Meltalin.getCipherRegister().getRegisterByType(this.type).values()) {
            arrayAdapter.add(e.title());
        }
        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String str = arrayAdapter.getItem(which);
                if (AlertDialogSelectCipherByType.this.onCipherSelectedListener != null) {
                    // The clicked title is used as the lookup key, so the listener receives
                    // whatever the register maps that title to; with a null listener the click is
                    // ignored.
                    AlertDialogSelectCipherByType.this.onCipherSelectedListener.onSelected(Meltalin.getCipherRegister().getRegisterByType(AlertDialogSelectCipherByType.this.type).get(str));
                }
            }
        });
    }
}
