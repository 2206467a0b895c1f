/*
 * Builds a confirmation dialog that the user can suppress for a given integer id. Ticking the
 * single item records its index in pref, and Accept writes that index to the default shared
 * preferences under the id's decimal string. show() then skips the dialog whenever the value
 * stored for that id is anything other than -1.
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;

public class AlertDialogDontShowAgain extends AlertDialog.Builder {
    int id = -1;
    /**
     * Index of the ticked item, or -1 while nothing is ticked; with only one item, the only other
     * value is 0.
     */
    int pref = -1;

    public AlertDialogDontShowAgain(Context context, final int id) {
        super(context);
        this.id = id;
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("Don't warn again!");
        setSingleChoiceItems(arrayAdapter, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AlertDialogDontShowAgain.this.pref = which;
            }
        });
        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        setPositiveButton("Accept", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // For id 7, ticking the item and pressing Accept stores 0 under key "7", so later
                // show() calls return null; pressing Accept without a tick stores -1, and the
                // dialog keeps appearing.
                AlertDialogDontShowAgain.this.setPreference(id, AlertDialogDontShowAgain.this.pref);
                dialog.dismiss();
            }
        });
    }

    private void setPreference(int id, int i) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
        p.edit().putInt("" + id, i).apply();
    }

    private int getPreference(int id) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getContext());
        return p.getInt("" + id, -1);
    }

    public AlertDialog show() {
        // Not shown once a choice has been stored for this id
        if (getPreference(this.id) == -1) {
            return super.show();
        }
        // Callers get null when the dialog is suppressed and must check for it before using the
        // result.
        return null;
    }
}
