/*
 * Asks for a user key phrase twice, derives an AES key set from it and stores the secret key as
 * the user key. generate_user_key builds the views and handlers; it runs from the constructor and
 * again after a mismatch, each time with a fresh confirmation buffer. On success the listener gets
 * true and the last login time is saved. When a forward activity is given, it is started and the
 * current activity finished. Cancelling with no stored user key closes the app.
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meltalin.mms.Meltalin;
import com.meltalin.mms.R;
import com.meltalin.mms.com.android.mms.data.Client;
import com.meltalin.mms.com.android.mms.data.meltalin.ClientDBHelper;
import com.meltalin.mms.com.android.mms.util.TeleUtils;
import com.meltalin.mms.config.MasterConfig;

import xy4d.java.cipher.AESCipher;
import xy4d.java.cipher.ICipher;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;
import xy4d.java.util.Utils;

public class SecureDialogGenerateUserKey extends SecureDialog
{
  /**
   * Fixed transformation index passed to generate_keys; the user cannot select it here.
   */
  private int transformation = 1;
  
  public SecureDialogGenerateUserKey(final Activity activity, 
      final Class<? extends Activity> forward,
      final Client.UserKeyListener listener)
  {
    super(activity);
    generate_user_key(activity, forward, listener);
  }

  @Override
  public void onBackPressed()
  {
    // Back dismisses the dialog and then runs the default back handling.
    Client client = Client.instance(getContext());
    if(client.getUserKey()==null)
    {
      dismiss();
    }
    dismiss();
    super.onBackPressed();
  }
  
  private void generate_user_key(final Activity activity, 
                                 final Class<? extends Activity> forward,
                                 final Client.UserKeyListener listener)
  {
    // vectorSpecs()[2] divided by 8 sets the phrase length limit; for example, a value of 128
    // allows 16 characters.
    final ICipher        cipher        = new AESCipher();
    
    setContentView(R.layout.dialog_user_key);
    setTitle(R.string.alert_set_user_key_title);

    // Empty until the first accept. Whether it is empty decides if a press enters the phrase or
    // confirms it.
    final StringBuilder userKeyPhrase    = new StringBuilder();
    final TextView  tvMessage            = (TextView)findViewById(R.id.tvMessage);
    final EditText  etKey                = (EditText)findViewById(R.id.etUserKey);
    final Button    btnAccept            = (Button)findViewById(R.id.btnAccept);
    final Button    btnCancel            = (Button)findViewById(R.id.btnCancel);
    
    // Touches outside cannot dismiss, so the dialog ends only through its buttons or back.
    setCanceledOnTouchOutside(false);
    etKey.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(cipher.vectorSpecs()[2]/8) });
    tvMessage.setText(activity.getString(R.string.alert_set_user_key_pre)+" ".concat(cipher.vectorSpecs()[2]/8+" ").concat(activity.getString(R.string.alert_set_user_key_suf)));

    setOnCancelListener(new DialogInterface.OnCancelListener() 
    {
      @Override
      public void onCancel(DialogInterface dialog) 
      {
      }
    });
    
    btnAccept.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if(!etKey.getText().toString().isEmpty())
        {
          String confirm    = etKey.getText().toString();
          
          if(confirm.length() < cipher.vectorSpecs()[2]/8)
          {
            Utils.Strings.padRight(confirm,cipher.vectorSpecs()[2]/8, 'X');
          }

          // First press: store the phrase and clear the box for the confirmation.
          if(userKeyPhrase.length() == 0)
          {
            userKeyPhrase.append(confirm);
            etKey.setText("");
            tvMessage.setText("Confirm Key Phrase");
          }
          else if(userKeyPhrase.toString().equals(confirm))
          {
            /**
             * When a master config with a master pass exists,
             * the key phrase must match the master pass and the
             * device number must match the master code, otherwise
             * the activity is closed.
             */
            if(Meltalin.config() instanceof MasterConfig)
            {
              if(((MasterConfig)Meltalin.config()).master_pass() != null)
              {
                // Both phone numbers go through formatPhoneNumberForHash before comparing, so
                // formatting differences alone do not cause a mismatch.
                if(!userKeyPhrase.toString().equals(((MasterConfig)Meltalin.config()).master_pass()) ||
                   !TeleUtils.formatPhoneNumberForHash(TeleUtils.teleNumber(activity)).equals(TeleUtils.formatPhoneNumberForHash(((MasterConfig)Meltalin.config()).master_code())))
                {
                  activity.finish();
                  return;
                }
              }
            }

            // Builds the key set from the phrase with the cipher's preset exponent, its maximum
            // vector value, factor 1 and turns 1L. Only the secret key from it is kept and passed
            // to set_user_key.
            KeySet keys = cipher.generate_keys(confirm,
                                               transformation, 
                                               cipher.exponentSpecs()[0], 
                                               cipher.vectorSpecs()[2], 
                                               1, 
                                               1L, 
                                               null, null);
            Key      userSKey = keys.get(KeyType.SECRET);
            boolean  success  = ClientDBHelper.set_user_key(activity,1,userSKey);

            if(success)
            {

                if(listener!=null)listener.onGenerate(true);

                // Last login is recorded only after a successful store, before the dialog is
                // accepted.
                ClientDBHelper.set_user_last_login(activity,1,System.currentTimeMillis());
                Toast.makeText(activity, "User Key Stored", Toast.LENGTH_SHORT).show();
                accept();
                // Without a forward class, the current activity stays open after accept.
                if(forward!=null)
                {
                  Intent i = new Intent(activity, forward);
                  activity.startActivity(i);
                  activity.finish();
                }
            
            }
            else
            {
              if(listener!=null)listener.onGenerate(false);
              Toast.makeText(activity, "Error Storing User Key", Toast.LENGTH_SHORT).show();
            }
          }
          else
          {
            // On mismatch the whole dialog is rebuilt by generate_user_key, which starts a new
            // empty buffer, so the phrase must be entered twice again.
            Toast.makeText(activity, "KeyPhrases do not match", Toast.LENGTH_SHORT).show();
            dismiss();
            generate_user_key(activity, forward, listener);
            show();
          }
        }
        else
        {
          // Reached only when the box is empty.
          Toast.makeText(activity, "You must enter a maximum of "+(cipher.vectorSpecs()[2]/8)+" characters", Toast.LENGTH_SHORT).show();
        }
      }
    });

    btnCancel.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The listener hears false before the app decides whether to close.
        if(listener!=null)listener.onGenerate(false);
        // With no stored user key the app closes; otherwise only the dialog is dismissed.
        if(Client.instance(getContext()).getUserKey()==null)
        {
          close_app();
        }
        else
        {
          dismiss();
        }
      }
    });

  }
}
