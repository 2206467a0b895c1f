/*
 * Shows a modal key-entry dialog, derives a secret key from the typed text with an AES cipher, and
 * compares it to the stored key for user record 1 via ClientDBHelper. A match records the login
 * time, reports true to the listener, accepts the dialog and, if a forward activity is given,
 * starts it and finishes the current one. A mismatch reports false and shows a toast. Cancelling,
 * by back or the cancel button, calls close_app.
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalin.mms.R;
import com.meltalin.mms.com.android.mms.data.Client;
import com.meltalin.mms.com.android.mms.data.meltalin.ClientDBHelper;

import xy4d.java.cipher.AESCipher;
import xy4d.java.cipher.ICipher;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;
import xy4d.java.util.Utils;

public class SecureDialogRequestUserKey
    extends SecureDialog
{
    /**
     * Passed unchanged as the transformation argument of generate_keys; nothing in this class
     * reassigns it.
     */
    private int transformation = -1;

    /*==============================================================================================
        # CONSTRUCTORS
    ==============================================================================================*/
    public SecureDialogRequestUserKey(final Activity activity,final Class<? extends Activity> forward,Client.LoginListener listener)
    {
        super(activity);
        // Called from the constructor, so the layout and all listeners are in place before the
        // caller shows the dialog.
        this.request_user_key(activity,forward,listener);


    }

    /*==============================================================================================
        # DIALOG METHODS
    ==============================================================================================*/
    private void request_user_key(final Activity activity,final Class<? extends Activity> forward,final Client.LoginListener listener)
    {
        this.setContentView(R.layout.dialog_user_key);
        this.setTitle("User Key");
        // Touches outside cannot dismiss the dialog, so the only exits are accept, the cancel
        // button, or back, which runs the cancel listener below.
        this.setCanceledOnTouchOutside(false);
        this.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                close_app();
            }
        });

        final TextView view = (TextView)this.findViewById(R.id.tvMessage);
        final EditText etKey = (EditText)this.findViewById(R.id.etUserKey);
        final Button btnAccept = (Button)this.findViewById(R.id.btnAccept);
        final Button btnCancel = (Button)this.findViewById(R.id.btnCancel);

        btnAccept.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ICipher cipher = new AESCipher();
                String str;
                // Empty input returns early after the toast, so generate_keys never receives an
                // empty string.
                if (!etKey.getText().toString().isEmpty())
                {
                    str = etKey.getText().toString();
                    if (str.length() < cipher.vectorSpecs()[2]/cipher.vectorSpecs()[0]) Utils.Strings.padRight(str,cipher.vectorSpecs()[2]/cipher.vectorSpecs()[0],'X');
                }
                else
                {
                    Toast.makeText(activity,"You must enter a maximum of " + cipher.vectorSpecs()[2] / 8 + " characters",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The derived key is only compared below and never saved, so a wrong entry leaves
                // the stored key as it was.
                KeySet keys = cipher.generate_keys(str,transformation,cipher.exponentSpecs()[0],cipher.vectorSpecs()[2],1,1L,null,null);
                Key key = keys.get(KeyType.SECRET);
                // The key is always read for record 1, the same id whose last-login time is
                // written on success.
                Key compare = ClientDBHelper.get_user_key(activity,1);

                // A null on either side falls to the else branch and counts as a failed login.
                if (compare != null && key != null && compare.compareTo(key) == 0)
                {
                    ClientDBHelper.set_user_last_login(activity,1,System.currentTimeMillis());
                    if (listener != null) listener.onLogin(true);
                    // The dialog is accepted before the forward activity starts, so it is gone
                    // when that activity takes over.
                    accept();
                    if (forward != null)
                    {
                        Intent i = new Intent(activity.getApplicationContext(), forward);
                        activity.startActivity(i);
                        // Finishing the current activity means back from the forward activity does
                        // not return here.
                        activity.finish();
                    }
                }
                else
                {
                    if (listener != null) listener.onLogin(false);
                    Toast.makeText(activity, "Invalid Key", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener hears false before close_app runs, the same outcome as a wrong key.
                if (listener != null) listener.onLogin(false);
                close_app();
            }
        });
    }



}
