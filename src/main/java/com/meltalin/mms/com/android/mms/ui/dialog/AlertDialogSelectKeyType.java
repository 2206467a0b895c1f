/*
 * Lets the user pick among the key types a KeySet actually holds, with the current type shown as
 * checked, and reports each pick at once through OnKeyTypeSelectedListener.
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.meltalin.mms.R;

import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;

public class AlertDialogSelectKeyType extends AlertDialog.Builder {

    public interface OnKeyTypeSelectedListener {
        void onKeyTypeSelected(KeyType keyType);
    }

    public AlertDialogSelectKeyType(Context context, KeySet kS, KeyType k, final OnKeyTypeSelectedListener listener) {
        super(context);
        setIcon(R.drawable.ic_launcher);
        setTitle("Select Key");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_singlechoice);
        // Items are added in the fixed order private, public, secret, and only for types that have
        // a key, so a type's position depends on the set.
        if (kS.get(KeyType.PRIVATE) != null) {
            arrayAdapter.add(KeyType.PRIVATE.getName());
        }
        if (kS.get(KeyType.PUBLIC) != null) {
            arrayAdapter.add(KeyType.PUBLIC.getName());
        }
        if (kS.get(KeyType.SECRET) != null) {
            arrayAdapter.add(KeyType.SECRET.getName());
        }
        // For a set holding only PUBLIC and SECRET with k = SECRET, the list is [public, secret]
        // and selected becomes 1; if k is null or missing from the set, it stays -1 and nothing is
        // checked.
        int selected = -1;
        if (k != null) {
            selected = arrayAdapter.getPosition(k.getName());
        }
        setSingleChoiceItems(arrayAdapter, selected, new DialogInterface.OnClickListener() {
            // A tap reports the type right away without closing the dialog, and only Cancel
            // dismisses it; the listener must be non-null.
            public void onClick(DialogInterface dialog, int which) {
                String item = arrayAdapter.getItem(which);
                if (item == KeyType.PRIVATE.getName()) {
                    listener.onKeyTypeSelected(KeyType.PRIVATE);
                }
                if (item == KeyType.PUBLIC.getName()) {
                    listener.onKeyTypeSelected(KeyType.PUBLIC);
                }
                if (item == KeyType.SECRET.getName()) {
                    listener.onKeyTypeSelected(KeyType.SECRET);
                }
            }
        });
        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
