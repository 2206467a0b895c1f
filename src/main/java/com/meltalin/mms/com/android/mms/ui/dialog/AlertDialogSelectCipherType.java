/*
 * Lists the Cipher.Type constants that have entries in the cipher register and reports the clicked
 * one to an OnCipherTypeSelectedListener.
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.meltalin.mms.Meltalin;
import com.meltalin.mms.R;

import xy4d.java.cipher.Cipher;
import xy4d.java.cipher.OnCipherTypeSelectedListener;

public class AlertDialogSelectCipherType extends AlertDialog.Builder {
    private OnCipherTypeSelectedListener onCipherTypeSelectedListener;

    public AlertDialogSelectCipherType(Context context, OnCipherTypeSelectedListener onCipherTypeSelectedListener) {
        super(context);
        this.onCipherTypeSelectedListener = onCipherTypeSelectedListener;
        init();
    }

    private void init() {
        setIcon(R.drawable.ic_launcher);
        setTitle("Select a type");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_singlechoice);
        // Entries follow the key order of the register map, one per type present.
        for (Cipher.Type t : Meltalin.getCipherRegister().getRegister().keySet()) {
            arrayAdapter.add(t.name());
        }
        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String str = arrayAdapter.getItem(which);
                if (onCipherTypeSelectedListener != null) {
                    // Labels come from name(), so valueOf maps each one back to its constant
                    // without throwing; a null listener leaves the click unreported.
                    onCipherTypeSelectedListener.onSelected(Cipher.Type.valueOf(str));
                }
            }
        });
    }
}
