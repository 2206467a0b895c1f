/*
 * Builds a dialog for making a key set. The user picks an installed java.security provider, then
 * one of its service algorithms. That algorithm is matched to a registered cipher of the dialog's
 * type, and the input widgets are shown, hidden or bounded by that cipher's parameter specs. On
 * accept, the entered values are passed to the cipher's key generation, the result is optionally
 * checked against a verification strength from preferences, and only then is it handed to the
 * listener. The selection listeners set cipher and transformation, and the accept handler reads
 * them later.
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

import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Enumeration;

import xy4d.java.cipher.Cipher;
import xy4d.java.cipher.ICipher;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyUtils;

public class DialogGenerateKeyByProvider extends Dialog {

	/**
	 * Called only from the accept handler, with a non-empty key set that passed verification or
	 * was generated while verification was off.
	 */
	public interface OnGenerateListener {
		public void onGenerate (KeySet key);
	}
	
	private Spinner spnProviders, spnCipher;
	private Button btnAccept, btnCancel;
	private TextView tvCipherType, tvCipherDesc, tvKeyPhrase, tvTurns, tvFactor, tvVector, tvExponent;
	private EditText etKeyPhrase, etTurns;
	private ExponentialNumberPicker npFactor, npVector, npExponent;
	
	/**
	 * Stays null until a service algorithm matches a registered cipher; accepting before that
	 * yields the "Invalid Key" toast.
	 */
	private ICipher cipher = null;
	private Cipher.Type type = null;
	/**
	 * Defaults used when the matching input is empty, hidden or non-positive. Once replaced, a
	 * value persists across accept attempts because nothing resets it.
	 */
	private String keyPhrase = "";
	private int factor = 1;
	private int turns = 1;
	private int vector = 0;
	private int exponent = 0;
	/**
	 * Index into the selected cipher's transformations(); -1 when the cipher reports none.
	 */
	private int transformation = -1;
	
	OnGenerateListener listener;
	
	/**
	 * type and listener are stored before init() because the listeners that init() installs read
	 * both.
	 */
	public DialogGenerateKeyByProvider (Context context, Cipher.Type type, OnGenerateListener listener) {
		super(context);
		this.type = type;
		this.listener = listener;
		init ();
	}

	private void init () {

		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.dialog_generate_key_by_provider);
        
        setTitle("Modify key params");
        
        tvCipherType = (TextView) findViewById(R.id.tvCipherType);
        tvCipherDesc = (TextView) findViewById(R.id.tvCipherDesc);
        tvKeyPhrase = (TextView) findViewById(R.id.tvKeyPhrase);
        tvTurns = (TextView) findViewById(R.id.tvTurns);
        tvFactor = (TextView) findViewById(R.id.tvFactor);
        tvVector = (TextView) findViewById(R.id.tvInitVector);
        tvExponent = (TextView) findViewById(R.id.tvExponent);
        spnProviders = (Spinner) findViewById(R.id.spnTransformations);
        spnCipher = (Spinner) findViewById(R.id.spnCiphers);
        etKeyPhrase = (EditText) findViewById(R.id.etKeyPhrase);
        etTurns = (EditText) findViewById(R.id.etTurns);
        npFactor = (ExponentialNumberPicker) findViewById(R.id.npFactor);
        npVector = (ExponentialNumberPicker) findViewById(R.id.npVector);
        npExponent = (ExponentialNumberPicker) findViewById(R.id.npExponent);
        btnAccept = (Button) findViewById(R.id.btnAccpetKeyParams);
        btnCancel = (Button) findViewById(R.id.btnCancelKeyParams);
        
        btnAccept.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// An empty field keeps the phrase from the defaults or from an earlier attempt
				// instead of clearing it.
				if (!etKeyPhrase.getText().toString().isEmpty())
					keyPhrase = etKeyPhrase.getText().toString();
				
				// Parsed as a decimal integer; when etTurns is hidden its text is still read here.
				if (!etTurns.getText().toString().isEmpty())
					turns = Integer.valueOf(etTurns.getText().toString());
				
				// Only positive picker values replace the stored one. A picker hidden by the
				// update methods keeps its old values and is still read.
				if (npVector.getSelectedValue() > 0)
					vector = npVector.getSelectedValue();
				
				if (npFactor.getSelectedValue() > 0)
					factor = npFactor.getSelectedValue();
				
				if (npExponent.getSelectedValue() > 0)
					exponent = npExponent.getSelectedValue();
				
		        // Positional arguments: phrase, transformation index, exponent, vector, factor,
		        // turns, then two nulls.
		        KeySet key = cipher == null ? null : cipher.generate_keys(keyPhrase, transformation, exponent, vector, factor, turns, null, null);
		        
		        // No cipher, or a null or empty key set, is rejected and the dialog stays open for
		        // another try.
		        if (key != null && !key.isEmpty()) {
		        	
		        	// The required byte count comes from preferences by type, and verify_random
		        	// returns the count actually reached. Example: pass 32 and test 20 shows the
		        	// failure toast and keeps the dialog open; test 32 accepts. For a type that is
		        	// neither symmetric nor asymmetric, both stay 0, so 0 < 0 is false and the key
		        	// is accepted.
		        	if (MessagingPreferenceActivity.getKeyVerificationEnabled(getContext())) {
		        		int pass = 0;
		        		int test = 0;
		        		if (type == Cipher.Type.ASYMMETRIC) {
		        			pass = MessagingPreferenceActivity.getAsymmetricVerificationStrength(getContext());
		        			test = KeyUtils.verify_random(key, pass, null);
		        		} else if (type == Cipher.Type.SYMMETRIC) {
		        			pass = MessagingPreferenceActivity.getSymmetricVerificationStrength(getContext());
		        			test = KeyUtils.verify_random(key, pass, null);
		        		}
		        		
		        		if (test < pass)
		        			Meltalin.toast("Key verification failed at "+test+" bytes out of "+pass+". Try again.");
		        		else {
		        			Meltalin.toast("Key verification successful passed "+test+" bytes");
		        			listener.onGenerate(key);
		    				dismiss();
		        		}

		        	} else {
	        			// With verification off, any non-empty key set is accepted at once.
	        			listener.onGenerate(key);
	    				dismiss();
		        	}
		        } else {
		        	Meltalin.toast("Invalid Key");
		        }
			}
		});
        
        btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling never calls the listener.
				cancel();
			}
		});
        
        create_provider_list ();
	}
	
	/**
	 * Fills the provider spinner with names in the order Security.getProviders() returns, which is
	 * provider preference order. Picking a provider drives the description and the services
	 * spinner.
	 */
	private void create_provider_list () {
		
		// List the names of all installed security providers
        ArrayList<String> array = new ArrayList<String>();
        
		for (Provider p : Security.getProviders()) {
			array.add(p.getName());
			
		}
		
        ArrayAdapter<String> spnAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, array);
        spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnProviders.setAdapter(spnAdapter);
        
        spnProviders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	
        	@Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        		
        		// Providers are looked up again by name, so the object used is whatever is
        		// currently installed under that name.
        		Provider provider = Security.getProvider(spnAdapter.getItem(position));
        		
        		update_desc(provider);
        		create_services_list(provider);
        	}
        	
        	@Override
            public void onNothingSelected(AdapterView<?> parent) {
            	
            }
        });
	}
	
	/**
	 * Shows the provider's property names, one per line, or clears the text for a null provider. A
	 * later cipher match replaces this text through updateCipherDesc.
	 */
	public void update_desc(Provider provider) {

    	if (provider != null) {
    		
        	String str = "";
        	
    		Enumeration<?> keys = provider.propertyNames();

    		while (keys.hasMoreElements()) {
    			str += keys.nextElement() + "\n";
    		}
    		
    		tvCipherDesc.setText(str);
    	} else {
    		tvCipherDesc.setText("");
    	}
	}
	
	/**
	 * Rebuilds the algorithm spinner for one provider. Names can repeat, because a provider may
	 * register several service types under the same algorithm.
	 */
	private void create_services_list (Provider provider) {
		
		ArrayList<String> array = new ArrayList<String>();
        
		for (Provider.Service service : provider.getServices()) {
			array.add(service.getAlgorithm());	
		}
		
        ArrayAdapter<String> spnAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, array);
        spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnCipher.setAdapter(spnAdapter);
        
        // A service picks the registered cipher of this dialog's type titled as its algorithm,
        // else one whose title begins with it ("RSA BC" for RSA).
        spnCipher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	
        	@Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        		String algorithm = spnAdapter.getItem(position);
        		// An exact match on type and algorithm wins. The loop below only fills in a prefix
        		// match when there was none, taking the first registered cipher whose title begins
        		// with the algorithm.
        		ICipher selected = Meltalin.getCipherRegister().getCipher(type, algorithm);
        		for (ICipher registered : Meltalin.getCipherRegister().getCiphers(type))
        			if (selected == null && registered.title().startsWith(algorithm))
        				selected = registered;
        		// With no match, the earlier cipher, transformation and widget states stay as they
        		// were.
        		if (selected != null) {
        			cipher = selected;
        			// The last transformation, the padded form, suits every cipher that has any.
        			String[] transformations = cipher.transformations();
        			transformation = transformations == null ? -1 : transformations.length - 1;
        			update_widgets(cipher);
        		}
        	}
        	
        	@Override
            public void onNothingSelected(AdapterView<?> parent) {
            	
            }
        });
	}
	
	/**
	 * Applies each cipher spec to its own widgets; the steps do not depend on one another's
	 * results.
	 */
	private void update_widgets (ICipher cipher) {

    	//  Update the widget states
    	updateCipherType (cipher);
    	updateCipherDesc (cipher);
    	updateKeyPhrase (cipher);
    	updateTurns (cipher);
    	updateFactor (cipher);
    	updateVector (cipher);
    	updateExponent (cipher);
	}
	
	/**
	 * The type label is hidden when the cipher's formal type name is empty.
	 */
	private void updateCipherType (ICipher cipher) {
    	
    	if (!cipher.getType().formalName().isEmpty()) {
    		tvCipherType.setVisibility(TextView.VISIBLE);
    		tvCipherType.setText("Type: " + cipher.getType().formalName());
    	} else {
    		tvCipherType.setVisibility(TextView.GONE);
    		tvCipherType.setText("");
    	}
    }
    
    private void updateCipherDesc (ICipher cipher) {
    	
    	if (!cipher.description().isEmpty()) {
    		tvCipherDesc.setVisibility(TextView.VISIBLE);
    		tvCipherDesc.setText(cipher.description());
    	} else {
    		tvCipherDesc.setVisibility(TextView.GONE);
    		tvCipherDesc.setText("");
    	}
    }
    
    private void updateKeyPhrase (ICipher cipher) {
    	
    	// Spec arrays are read as [0] selected value, [1] minimum and [2] maximum. A maximum of 0
    	// hides the phrase input. Example: specs {0, 8, 32} show the hint "8 - 32" and cap input
    	// at 32 characters. A maximum of 1 shows the field with no hint or cap.
    	if (cipher.keyPhraseSpecs()[2] == 0) {
    		tvKeyPhrase.setVisibility(TextView.GONE);
    		etKeyPhrase.setVisibility(EditText.GONE);
    	} else {
    		tvKeyPhrase.setVisibility(TextView.VISIBLE);
    		etKeyPhrase.setVisibility(EditText.VISIBLE);
    		
    		if (cipher.keyPhraseSpecs()[2] > 1) {
    			etKeyPhrase.setHint(cipher.keyPhraseSpecs()[1]+" - "+cipher.keyPhraseSpecs()[2]);
    			etKeyPhrase.setFilters(new InputFilter[] {new InputFilter.LengthFilter(cipher.keyPhraseSpecs()[2])});
    		}
    	}
    }
    
    private void updateTurns (ICipher cipher) {
    	
    	// A maximum of 0 or 1 hides the turns input, leaving the stored turns unchanged (1 by
    	// default). Otherwise the field is prefilled with the minimum and its input is limited to
    	// the range 1 to the maximum.
    	if (cipher.turnSpecs()[2] == 0 || cipher.turnSpecs()[2] == 1) {
    		tvTurns.setVisibility(TextView.GONE);
    		etTurns.setVisibility(EditText.GONE);
    	} else {
    		tvTurns.setVisibility(TextView.VISIBLE);
    		etTurns.setVisibility(EditText.VISIBLE);
    		etTurns.setText(""+cipher.turnSpecs()[1]);

    		if (cipher.turnSpecs()[2] > 1) {
    			etTurns.setHint(cipher.turnSpecs()[1]+" - "+cipher.turnSpecs()[2]);
    			etTurns.setFilters(new InputFilter[] { new Utils.CustomRangeInputFilter(1.0, cipher.turnSpecs()[2])});        	
    		}
    	}
    }
    
    private void updateFactor (ICipher cipher) {
    	
    	// A maximum of 0 or 1 hides the picker. Otherwise it is rebuilt from the minimum, the
    	// maximum, a fixed 2 and the selected value [0]. Hiding does not rebuild it, so an earlier
    	// cipher's values remain in it.
    	if (cipher.factorSpecs()[2] == 0 || cipher.factorSpecs()[2] == 1) {
    		tvFactor.setVisibility(TextView.GONE);
    		npFactor.setVisibility(EditText.GONE);
    	} else {
    		tvFactor.setVisibility(TextView.VISIBLE);
    		npFactor.setVisibility(EditText.VISIBLE);
    		if (cipher.factorSpecs()[2] > 1)
    			setNumberPicker (cipher.factorSpecs()[1], cipher.factorSpecs()[2], 2, cipher.factorSpecs()[0], npFactor);
    	}
    }
    
    private void updateVector (ICipher cipher) {
    	
    	// Same rule as for the factor, applied to the vector spec and picker.
    	if (cipher.vectorSpecs()[2] == 0 || cipher.vectorSpecs()[2] == 1) {
    		tvVector.setVisibility(TextView.GONE);
    		npVector.setVisibility(EditText.GONE);
    	} else {
    		tvVector.setVisibility(TextView.VISIBLE);
    		npVector.setVisibility(EditText.VISIBLE);
    		if (cipher.vectorSpecs()[2] > 1)
    			setNumberPicker (cipher.vectorSpecs()[1], cipher.vectorSpecs()[2], 2, cipher.vectorSpecs()[0], npVector);
    	}
    }
    
    private void updateExponent (ICipher cipher) {
    	
    	// Same rule as for the factor, applied to the exponent spec and picker.
    	if (cipher.exponentSpecs()[2] == 0 || cipher.exponentSpecs()[2] == 1) {
    		tvExponent.setVisibility(TextView.GONE);
    		npExponent.setVisibility(EditText.GONE);
    	} else {
    		tvExponent.setVisibility(TextView.VISIBLE);
    		npExponent.setVisibility(EditText.VISIBLE);
    		if (cipher.exponentSpecs()[2] > 1)
    			setNumberPicker (cipher.exponentSpecs()[1], cipher.exponentSpecs()[2], 2, cipher.exponentSpecs()[0], npExponent);
    	}
    }
    
    /**
     * Every caller passes 2 as exp, so all three pickers share that setting; the values themselves
     * come from makeValues.
     */
    private void setNumberPicker (int min, int max, int exp, int selected, ExponentialNumberPicker np) {
    	
		np.makeValues(min, max, exp, selected);
    }
}
