/*
 * Shows a dialog that lists the registered ciphers of one type, shows only the parameter inputs
 * the chosen cipher supports, and builds a KeySet from them when the user accepts. The constructor
 * calls init, which wires the buttons and then create_list, which fills the spinner and lays out
 * the widgets through update_widgets. The spinner's selection listener sets the cipher and
 * transformation fields, and the accept handler reads them. The accept handler copies widget
 * values into the parameter fields, generates keys, runs the optional random verification and, on
 * success, passes the keys to the listener and dismisses.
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
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyUtils;

public class DialogGenerateKeyWithParams extends Dialog
{
	
	/**
	 * Callback for the generated keys; it is called only when verification is off or has passed,
	 * just before the dialog is dismissed.
	 */
	public static interface OnGenerateListener
	{
		public void onGenerate(KeySet keys);
	};
	
	private ICipher cipher = null;
	private Cipher.Type type = null;
	/**
	 * These defaults are used when a widget is left empty or at zero, and they persist across
	 * accept presses, so a value entered on an earlier press stays if its widget is later cleared.
	 */
	private String keyPhrase= ""; private int factor = 1;
	private int turns = 1; private int vector = 0; private int exponent = 0; private int transformation = -1;
	OnGenerateListener listener;
	
	private TextView tvCipherType, tvCipherDesc, tvKeyPhrase, tvTurns, tvFactor, tvVector, tvExponent;
	private Spinner spnCipher;
	private EditText etKeyPhrase, etTurns;
	private ExponentialNumberPicker npFactor, npVector, npExponent;
	private Button btnAccept, btnCancel;

	public DialogGenerateKeyWithParams(Context context, Cipher.Type type, OnGenerateListener listener)
	{
		super(context);
		
		this.type = type;
		this.listener = listener;
		init();
	}
	
	private void init()
	{
		setContentView(R.layout.dialog_generate_key_params);
		setTitle("Modify key params");
		
		tvCipherType =  (TextView) findViewById(R.id.tvCipherType);
		tvCipherDesc =  (TextView) findViewById(R.id.tvCipherDesc);
		tvKeyPhrase =  (TextView) findViewById(R.id.tvKeyPhrase);
		tvTurns =  (TextView) findViewById(R.id.tvTurns);
		tvFactor =  (TextView) findViewById(R.id.tvFactor);
		tvVector =  (TextView) findViewById(R.id.tvInitVector);
		tvExponent =  (TextView) findViewById(R.id.tvExponent);
		
		spnCipher = (Spinner) findViewById(R.id.spnCiphers);
		etKeyPhrase = (EditText) findViewById(R.id.etKeyPhrase);
		etTurns = (EditText) findViewById(R.id.etTurns);
		npFactor = (ExponentialNumberPicker) findViewById(R.id.npFactor);
		npVector = (ExponentialNumberPicker) findViewById(R.id.npVector);
		npExponent = (ExponentialNumberPicker) findViewById(R.id.npExponent);
		
		btnAccept = (Button) findViewById(R.id.btnAccpetKeyParams);
		btnCancel = (Button) findViewById(R.id.btnCancelKeyParams);
		
		btnAccept.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An empty key phrase keeps the stored phrase, which starts as "".
				if(!etKeyPhrase.getText().toString().isEmpty())
				{
					keyPhrase = etKeyPhrase.getText().toString();
				}
				if(!etTurns.getText().toString().isEmpty())
				{
					turns = Integer.valueOf(etTurns.getText().toString());
				}
				// Picker values replace the stored ones only when positive, so zero leaves the
				// previous value in place, for example a vector of 0.
				if(npVector.getSelectedValue() > 0)
				{
					vector = npVector.getSelectedValue();
				}
				if(npFactor.getSelectedValue() > 0)
				{
					factor = npFactor.getSelectedValue();
				}
				if(npExponent.getSelectedValue() > 0)
				{
					exponent = npExponent.getSelectedValue();
				}
				
				// The cipher field and its transformation are assigned only by the spinner's
				// selection listener.
				KeySet keys = cipher.generate_keys(keyPhrase, transformation, exponent, vector, factor, turns, null, null);
				// A null or empty KeySet only shows a toast, and the dialog stays open for another
				// attempt.
				if(keys != null && !keys.isEmpty())
				{
					boolean verification_enabled = MessagingPreferenceActivity.getKeyVerificationEnabled(getContext());
					
					if(verification_enabled)
					{
						// For a type that is neither ASYMMETRIC nor SYMMETRIC, current and max
						// both stay 0, so the check below passes and the keys are accepted.
						int current = 0;
						int max = 0;
						if(type == Cipher.Type.ASYMMETRIC)
						{
							max = MessagingPreferenceActivity.getAsymmetricVerificationStrength(getContext());
							current = KeyUtils.verify_random(keys, max, null);
						}
						else if(type == Cipher.Type.SYMMETRIC)
						{
							max = MessagingPreferenceActivity.getSymmetricVerificationStrength(getContext());
							current = KeyUtils.verify_random(keys, max, null);
						}
						
						// For example, with a strength of 32 and verify_random returning 20, the
						// toast reports 20 of 32 and the dialog stays open; returning 32 or more
						// accepts the keys.
						if(current < max)
						{
							Meltalin.toast("Key verification failed at " + current + " bytes out of " + max + ". Try again.");
						}
						else
						{
							Meltalin.toast("Key verification successful passed " + current + " bytes");
							listener.onGenerate(keys);
							DialogGenerateKeyWithParams.this.dismiss();
						}
					}
					else
					{
						listener.onGenerate(keys);
						DialogGenerateKeyWithParams.this.dismiss();
					}
				}
				else
				{
					Meltalin.toast("Invalid Key");
				}
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				DialogGenerateKeyWithParams.this.cancel();
			}
		});
		
		create_list(type);
	}
	
	private void create_list(final Cipher.Type type)
	{
		final ArrayList<String> list = new ArrayList<String>();
		
		// The spinner holds cipher titles, and each selection maps back to its cipher through
		// getCipher(type, title).
		final ICipher[] array = Meltalin.getCipherRegister().getCiphers(type);
		
		for(ICipher cipher : array)
		{
			list.add(cipher.title());
		}
		
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		spnCipher.setAdapter(adapter);
		
		// The widgets are first laid out for the first listed cipher, before any selection
		// callback runs.
		ICipher cipher = Meltalin.getCipherRegister().getCipher(type, adapter.getItem(0));
		
		update_widgets(cipher);
		
		spnCipher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				DialogGenerateKeyWithParams.this.cipher = Meltalin.getCipherRegister().getCipher(type, adapter.getItem(position));
				// The last transformation, the padded form, suits every cipher that has any.
				String[] transformations = DialogGenerateKeyWithParams.this.cipher.transformations();
				// A cipher with no transformation list gets -1, which is also the field's initial
				// value.
				transformation = transformations == null ? -1 : transformations.length - 1;
				update_widgets(DialogGenerateKeyWithParams.this.cipher);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				DialogGenerateKeyWithParams.this.cipher = null;
				update_widgets(null);
			}
		});
	}
	
	/**
	 * Each updater reads one of the cipher's spec arrays and shows, hides or reconfigures its own
	 * widgets.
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
	}
	
	private void updateCipherType(ICipher cipher)
	{
		// Hidden views also have their text cleared, so nothing from a previously selected cipher
		// remains.
		if(!cipher.getType().formalName().isEmpty())
		{
			tvCipherType.setVisibility(View.VISIBLE);
			tvCipherType.setText("Type: " + cipher.getType().formalName());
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
	
	private void updateKeyPhrase(ICipher cipher)
	{
		// Index 2 of the key phrase spec is the maximum length: 0 hides the field, and a value
		// above 1 sets a min–max hint and a length filter. A maximum of exactly 1 shows the field
		// without changing its hint or filter.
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
				etKeyPhrase.setHint(cipher.keyPhraseSpecs()[1] + " - " + cipher.keyPhraseSpecs()[2]);
				etKeyPhrase.setFilters(new InputFilter[] { new InputFilter.LengthFilter(cipher.keyPhraseSpecs()[2]) });
			}
		}
	}
	private void updateTurns(ICipher cipher)
	{
		// A maximum of 0 or 1 leaves nothing to choose, so the turns input is hidden and the
		// accept handler keeps the stored turns value.
		if(cipher.turnSpecs()[2] == 0 || cipher.turnSpecs()[2] == 1)
		{
			tvTurns.setVisibility(View.GONE);
			etTurns.setVisibility(View.GONE);
		}
		else
		{
			tvTurns.setVisibility(View.VISIBLE);
			etTurns.setVisibility(View.VISIBLE);
			
			// The field is prefilled with the spec's minimum, index 1.
			etTurns.setText("" + cipher.turnSpecs()[1]);
			
			if(cipher.turnSpecs()[2] > 1)
			{
				etTurns.setHint(cipher.turnSpecs()[1] + " - " + cipher.turnSpecs()[2]);
				// The hint shows the spec's minimum, but the input filter bounds entries from 1.0
				// up to the spec's maximum.
				etTurns.setFilters(new InputFilter[] { new Utils.CustomRangeInputFilter(1.0, cipher.turnSpecs()[2]) });
			}
		}
	}
	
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
			
			// A negative maximum reaches this branch too, and then the picker is shown without
			// being reconfigured.
			if(cipher.factorSpecs()[2] > 1)
			{
				setNumberPicker(cipher.factorSpecs()[1], cipher.factorSpecs()[2], 2, cipher.factorSpecs()[0], npFactor);
			}
		}
	}
	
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
				setNumberPicker(cipher.exponentSpecs()[1], cipher.exponentSpecs()[2], 2, cipher.exponentSpecs()[0], npExponent);
			}
		}
	}
	
	/**
	 * Callers pass the spec as index 1 for min, index 2 for max and index 0 for the selected
	 * value, with exp fixed at 2.
	 */
	private void setNumberPicker(int min, int max, int exp, int selected, ExponentialNumberPicker np)
	{
		np.makeValues(min, max, exp, selected);
	}
}
