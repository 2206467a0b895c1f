/*
 * Shows itself from its own constructor and reports one key from a KeySet through
 * OnKeySelectedListener. Radio buttons for key types missing from the set are disabled up front.
 * On accept, the checked button's label is matched against the public, private and secret key
 * string resources to choose which key to pass on.
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meltalin.mms.Meltalin;
import com.meltalin.mms.R;

import xy4d.java.key.Key;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;

public class DialogSelectKey extends Dialog
{
  public interface OnKeySelectedListener
  {
    public void onKeySelected(Key key);
  }
  
  private KeySet keySet;

  public DialogSelectKey(Context context, final KeySet keySet, final OnKeySelectedListener listener)
  {
    super(context);
    setContentView(R.layout.dialog_select_key);
    setTitle("Select Key");

    this.keySet = keySet;

    final RadioGroup radGroupKeys     = (RadioGroup)findViewById(R.id.radGroupKeys);
    Button           radBtnPublicKey  = (Button) findViewById(R.id.radBtnPublicKey);
    Button           radBtnPrivateKey = (Button) findViewById(R.id.radBtnPrivateKey);
    Button           radBtnSecretKey  = (Button) findViewById(R.id.radBtnSecretKey);
    
    // Disabling only blocks choosing an absent type; the accept handler still checks for null
    // before calling the listener.
    if(keySet.get(KeyType.PRIVATE)==null)radBtnPrivateKey.setEnabled(false);
    if(keySet.get(KeyType.PUBLIC)==null)radBtnPublicKey.setEnabled(false);
    if(keySet.get(KeyType.SECRET)==null)radBtnSecretKey.setEnabled(false);

    Button btnAccept = (Button)findViewById(R.id.btnAccept);
    Button btnCancel = (Button)findViewById(R.id.btnCancel);

    btnAccept.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // RadioGroup returns -1 when nothing is checked, and then accept does nothing and the
        // dialog stays open.
        int selected = radGroupKeys.getCheckedRadioButtonId();

        if(selected > -1)
        {
          RadioButton radBtn = (RadioButton) findViewById(selected);
          // Matching is by displayed text, so the layout labels must use exactly these string
          // resources. A label matching none still closes the dialog without a callback.
          if(radBtn.getText().equals(getContext().getString(R.string.public_key)))
          {
            if(keySet.get(KeyType.PUBLIC)!= null)
              listener.onKeySelected(keySet.get(KeyType.PUBLIC));
            else 
              Meltalin.toast().i("", "No public key found");
          }
          else if(radBtn.getText().equals(getContext().getString(R.string.private_key)))
          {
            if(keySet.get(KeyType.PRIVATE)!= null)
              listener.onKeySelected(keySet.get(KeyType.PRIVATE));
            else 
              Meltalin.toast().i("", "No private key found");
          }
          else if(radBtn.getText().equals(getContext().getString(R.string.secret_key)))
          {
            if(keySet.get(KeyType.SECRET)!= null)
              listener.onKeySelected(keySet.get(KeyType.SECRET));
            else 
              Meltalin.toast().i("", "No secret key found");
          }
          // Closes after any checked choice, whether or not the listener was called.
          dismiss();
        }
      }
    });

    btnCancel.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dismiss();
      }
    });
    // Construction alone displays the dialog.
    show();
  }
}
