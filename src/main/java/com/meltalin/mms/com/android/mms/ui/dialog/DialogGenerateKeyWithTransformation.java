/*
 * Shows a dialog that lets the user pick a cipher of a given type, adjust its key parameters and
 * generate a KeySet, which it hands back through OnGenerateListener. The constructor stores the
 * type and listener. init then binds the views, wires the buttons and fills the cipher spinner.
 * Each cipher selection runs update_widgets, which shows or hides each input according to that
 * cipher's spec arrays and rebuilds the transformation spinner. The key phrase, turns, factor,
 * vector, exponent and transformation fields are shared between the widgets and the accept
 * handler, and they keep their last value across clicks. Accept can verify the keys against
 * preference settings before passing them on.
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltalin.mms.Meltalin;
import com.meltalin.mms.R;
import com.meltalin.mms.Utils;
import com.meltalin.mms.com.android.mms.ui.MessagingPreferenceActivity;
import com.meltalin.mms.widget.ExponentialNumberPicker;

import java.util.ArrayList;

import xy4d.java.cipher.Cipher;
import xy4d.java.cipher.ICipher;
import xy4d.java.commons.Common;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyUtils;

public class DialogGenerateKeyWithTransformation extends Dialog
{
  private Button      btnAccept, btnCancel;
  /**
   * Set by the cipher spinner's selection listener; the accept handler calls generate_keys on it.
   */
  private ICipher     cipher = null;
  private Cipher.Type type   = null;

  /**
   * These defaults go to generate_keys when the matching input is left empty or zero.
   * transformation stays -1 until an item in the transformation spinner is selected.
   */
  private String              keyPhrase      = "";
  private int                 factor         = 1;
  private int                 turns          = 1;
  private int                 vector         = 0;
  private int                 exponent       = 0;
  private int                 transformation = -1;

  private EditText               etKeyPhrase, etTurns;
  private ExponentialNumberPicker npFactor,   npVector, npExponent;
  private Spinner   spnTransformations, spnCipher;
  private TextView  tvCipherDesc, tvCipherType, tvKeyPhrase, tvTurns, tvFactor, tvVector, tvExponent;

  /**
   * Passed only to asymmetric verification, so its progress messages go to the log under the
   * KEYGEN tag.
   */
  private Common.OnResults onResults = new Common.OnResults() {
    @Override
    public void onResults(int type, String msg) {
      Meltalin.log().i("KEYGEN",msg);
    }
  };

  public interface OnGenerateListener
  {
    void onGenerate(KeySet key);
  }

  OnGenerateListener listener;
  
  /**
   * The whole dialog is built here, so the type must be known at construction; the cipher list
   * depends on it.
   */
  public DialogGenerateKeyWithTransformation(Context context, Cipher.Type type, OnGenerateListener listener)
  {
    super(context);
    this.type     = type;
    this.listener = listener;
    init();
  }
  
  private void init()
  {
    setContentView(R.layout.dialog_generate_key_with_transformation);
    setTitle("Modify key params");
    
    tvCipherType   = (TextView)findViewById(R.id.tvCipherType);
    tvCipherDesc   = (TextView)findViewById(R.id.tvCipherDesc);
    tvKeyPhrase    = (TextView)findViewById(R.id.tvKeyPhrase);
    tvTurns        = (TextView)findViewById(R.id.tvTurns);
    tvFactor       = (TextView)findViewById(R.id.tvFactor);
    tvVector       = (TextView)findViewById(R.id.tvInitVector);
    tvExponent     = (TextView)findViewById(R.id.tvExponent);
    
    spnTransformations = (Spinner) findViewById(R.id.spnTransformations);
    spnCipher          = (Spinner) findViewById(R.id.spnCiphers);
    
    etKeyPhrase = (EditText)findViewById(R.id.etKeyPhrase);
    etTurns     = (EditText)findViewById(R.id.etTurns);
    
    npFactor    = (ExponentialNumberPicker)findViewById(R.id.npFactor);
    npVector    = (ExponentialNumberPicker)findViewById(R.id.npVector);
    npExponent  = (ExponentialNumberPicker)findViewById(R.id.npExponent);
    
    btnAccept = (Button)findViewById(R.id.btnAccpetKeyParams);
    btnCancel = (Button)findViewById(R.id.btnCancelKeyParams);
    
    btnAccept.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) 
      {
        // Each input overrides its field only when it is filled or positive. An empty box or a
        // zero picker therefore keeps the default or the value from the previous accept.
        if(!etKeyPhrase.getText().toString().isEmpty())keyPhrase = etKeyPhrase.getText().toString();
        // Integer.valueOf throws NumberFormatException on text it cannot parse as an integer.
        if(!etTurns.getText().toString().isEmpty())turns = Integer.valueOf(etTurns.getText().toString());
        if(npVector.getSelectedValue() > 0)vector = npVector.getSelectedValue();
        if(npFactor.getSelectedValue() > 0)factor = npFactor.getSelectedValue();
        if(npExponent.getSelectedValue() > 0)exponent = npExponent.getSelectedValue();
        
        // All six tuning values come from the fields, so switching ciphers does not reset values
        // entered for a previous one.
        KeySet keys = cipher.generate_keys(keyPhrase, transformation, exponent, vector, factor, turns, null, null);
        
        // A null or empty set stops here, and the dialog stays open for another try.
        if( keys == null || keys.isEmpty() )
          Meltalin.toast("Invalid Key");
        else if( MessagingPreferenceActivity.getKeyVerificationEnabled(getContext()) )
        {
          // Both stay 0 for a type other than asymmetric or symmetric. The check below then passes
          // (0 is not less than 0), and the keys are delivered unverified.
          int     num_bytes = 0;
          int     verified  = 0;
          
          if( type == Cipher.Type.ASYMMETRIC )
          {
            num_bytes = MessagingPreferenceActivity.getAsymmetricVerificationStrength(getContext());
            verified  = KeyUtils.verify_random(keys, num_bytes, onResults);
          } else if( type == Cipher.Type.SYMMETRIC )
          {
            num_bytes = MessagingPreferenceActivity.getSymmetricVerificationStrength(getContext());
            verified  = KeyUtils.verify_random(keys, num_bytes, null);
          }
          
          // Example: a strength of 16 with 12 verified bytes shows "failed at 12 bytes out of 16"
          // and keeps the dialog open. The keys are delivered only when the count reaches the
          // strength.
          if(verified < num_bytes)
            Meltalin.toast("Key verification failed at "+verified+" bytes out of "+num_bytes+". Try again.");
          else
          {
            Meltalin.toast("Key verification successful passed "+verified+" bytes");
            listener.onGenerate(keys);
            dismiss();
          }
        }
        else
        {
          // Verification is disabled in preferences, so the keys go straight to the listener.
          listener.onGenerate(keys);
          dismiss();
        }
      }
    });
    
    btnCancel.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) {
        // Uses cancel rather than dismiss, so a cancel listener set by the caller fires.
        cancel();
      }
    });
    
    create_cipher_list(type);
  }
  
  /**
   * Lists the title of every cipher registered for the type. Each choice is looked back up by type
   * and title, so a title maps back to one cipher.
   */
  private void create_cipher_list(Cipher.Type type)
  {
    ArrayList<String> cipherArray = new ArrayList<String>();
    
    for(ICipher cipher : Meltalin.getCipherRegister().getCiphers(type))cipherArray.add(cipher.title());
    
    final ArrayAdapter<String> spnAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, cipherArray);
    spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spnCipher.setAdapter(spnAdapter);
    
    // Fills the widgets for the first listed cipher before any selection event; this call does not
    // assign the cipher field. getItem(0) needs at least one cipher of the type.
    update_widgets(Meltalin.getCipherRegister().getCipher(type, spnAdapter.getItem(0)));
    
    spnCipher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        cipher = Meltalin.getCipherRegister().getCipher(type, spnAdapter.getItem(position));
        update_widgets(cipher);
      }
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        cipher = null;
        update_widgets(null);
      }
    });
  }
  
  /**
   * Rebuilt on each cipher change. The list position is what gets stored in transformation, so the
   * order of cipher.transformations() defines the index passed to generate_keys.
   */
  private void create_transformation_list(ICipher cipher)
  {
    ArrayList<String> transArray = new ArrayList<String>();
    
    for(String trans : cipher.transformations())transArray.add(trans);

    final ArrayAdapter<String> spnAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, transArray);
    spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spnTransformations.setAdapter(spnAdapter);

    spnTransformations.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Meltalin.toast(""+position);
        if( position > -1)
          transformation = position;
      }
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
        
      }
    });
  }
  
  /**
   * Runs the per-widget updates in a fixed order, each reading the given cipher's spec arrays.
   */
  private void update_widgets(ICipher cipher)
  {
    updateCipherType(cipher);
    updateCipherDesc(cipher);
    updateKeyPhrase(cipher);
    updateTurns(cipher);
    updateFactor(cipher);
    updateVector(cipher);
    updateExponent(cipher);
    updateTransformations(cipher);
  }
  
  private void updateCipherType(ICipher cipher)
  {
    if(!cipher.getType().formalName().isEmpty())
    {
      tvCipherType.setVisibility(View.VISIBLE);
      tvCipherType.setText("Type: "+cipher.getType().formalName());
    }
    else
    {
      tvCipherType.setVisibility(View.GONE);
      tvCipherType.setText("");
    }
  }
  
  private void updateCipherDesc(ICipher cipher)
  {
    if(!cipher.description().isEmpty())
    {
      tvCipherDesc.setVisibility(View.VISIBLE);
      tvCipherDesc.setText(cipher.description());
    }
    else
    {
      tvCipherDesc.setVisibility(View.GONE);
      tvCipherDesc.setText("");
    }
  }
  
  /**
   * Spec arrays are read with index 0 as the preset, 1 as the minimum and 2 as the maximum,
   * matching the argument order of setNumberPicker. A maximum of 0 hides the phrase, and a maximum
   * of 1 shows it without changing its hint or filter. Above 1, for example specs {0, 8, 32}, the
   * hint reads "8 - 32" and input is capped at 32 characters.
   */
  private void updateKeyPhrase(ICipher cipher)
  {
    if(cipher.keyPhraseSpecs()[2] == 0)
    {
      tvKeyPhrase.setVisibility(View.GONE);
      etKeyPhrase.setVisibility(View.GONE);
    }
    else
    {
      tvKeyPhrase.setVisibility(View.VISIBLE);
      etKeyPhrase.setVisibility(View.VISIBLE);
      if(cipher.keyPhraseSpecs()[2] > 1)
      {
        etKeyPhrase.setHint(cipher.keyPhraseSpecs()[1]+" - "+cipher.keyPhraseSpecs()[2]);
        etKeyPhrase.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(cipher.keyPhraseSpecs()[2]) });
      }
    }
  }
  
  /**
   * Turns is hidden at a maximum of 0 or 1. When shown, the box is prefilled with the minimum,
   * hinted as "min - max" and filtered to the range 1 to max.
   */
  private void updateTurns(ICipher cipher)
  {
    if(cipher.turnSpecs()[2] == 0||cipher.turnSpecs()[2] == 1)
    {
      tvTurns.setVisibility(View.GONE);
      etTurns.setVisibility(View.GONE);
    }
    else
    {
      tvTurns.setVisibility(View.VISIBLE);
      etTurns.setVisibility(View.VISIBLE);
      etTurns.setText(""+cipher.turnSpecs()[1]);
      if(cipher.turnSpecs()[2] > 1)
      {
        etTurns.setHint(cipher.turnSpecs()[1]+" - "+cipher.turnSpecs()[2]);
        etTurns.setFilters(new InputFilter[]{ new Utils.CustomRangeInputFilter(1.0, cipher.turnSpecs()[2]) });
      }
    }
  }
  
  /**
   * Shown only for a maximum above 1. For example, specs {4, 1, 64} build the picker from 1 to 64
   * with exponent 2 and 4 preselected. When hidden, the picker keeps its previous values, and the
   * accept handler still reads it.
   */
  private void updateFactor(ICipher cipher)
  {
    if(cipher.factorSpecs()[2] == 0 || cipher.factorSpecs()[2] == 1)
    {
      tvFactor.setVisibility(View.GONE);
      npFactor.setVisibility(View.GONE);
    }
    else
    {
      tvFactor.setVisibility(View.VISIBLE);
      npFactor.setVisibility(View.VISIBLE);
      if(cipher.factorSpecs()[2] > 1)
      {
        setNumberPicker(cipher.factorSpecs()[1], cipher.factorSpecs()[2], 2, cipher.factorSpecs()[0], npFactor);
      }
    }
  }
  
  /**
   * Same visibility rule and picker setup as updateFactor, applied to the vector spec.
   */
  private void updateVector(ICipher cipher)
  {
    if(cipher.vectorSpecs()[2] == 0 || cipher.vectorSpecs()[2] == 1)
    {
      tvVector.setVisibility(View.GONE);
      npVector.setVisibility(View.GONE);
    }
    else
    {
      tvVector.setVisibility(View.VISIBLE);
      npVector.setVisibility(View.VISIBLE);
      if(cipher.vectorSpecs()[2] > 1)
      {
        setNumberPicker(cipher.vectorSpecs()[1], cipher.vectorSpecs()[2], 2, cipher.vectorSpecs()[0], npVector);
      }
    }
  }
  
  /**
   * Same visibility rule and picker setup as updateFactor, applied to the exponent spec.
   */
  private void updateExponent(ICipher cipher)
  {
    if(cipher.exponentSpecs()[2] == 0 || cipher.exponentSpecs()[2] == 1)
    {
      tvExponent.setVisibility(View.GONE);
      npExponent.setVisibility(View.GONE);
    }
    else
    {
      tvExponent.setVisibility(View.VISIBLE);
      npExponent.setVisibility(View.VISIBLE);
      if(cipher.exponentSpecs()[2] > 1)
      {
        setNumberPicker(cipher.exponentSpecs()[1],cipher.exponentSpecs()[2],2,cipher.exponentSpecs()[0],npExponent);
      }
    }
  }
  
  /**
   * Hidden for a null or empty list. Otherwise the spinner gets a fresh adapter and listener for
   * this cipher, but transformation keeps its old index until an item is selected.
   */
  private void updateTransformations(ICipher cipher)
  {
    if(cipher.transformations() == null || cipher.transformations().length == 0)
    {
      spnTransformations.setVisibility(View.GONE);
    }
    else
    {
      spnTransformations.setVisibility(View.VISIBLE);
      create_transformation_list(cipher);
    }
  }
  

  
  /**
   * Forwards to makeValues with the arguments in min, max, exponent, selected order; every caller
   * here passes exponent 2.
   */
  private void setNumberPicker(int min, int max, int exp, int selected, ExponentialNumberPicker np)
  {
    np.makeValues(min, max, exp, selected);
  }
}
