/*
 * Lets the user browse the installed Java security providers. The first spinner lists provider
 * names. Choosing one looks the provider up again by that name, shows its info text and rebuilds
 * the second spinner with the algorithm of each service the provider offers.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltalin.mms.R;

import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;

public class SecurityProvidersActivity extends MeltalinActivity {

	private TextView tvCipherDesc;
	private Spinner spnProviders;
	private Spinner spnCipher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_providers);
		
		tvCipherDesc = (TextView)findViewById(R.id.tvCipherDesc);
		// The provider spinner is bound to the view with id spnTransformations, and the algorithm
		// spinner to spnCiphers.
		spnProviders = (Spinner)findViewById(R.id.spnTransformations);
		spnCipher = (Spinner)findViewById(R.id.spnCiphers);
		
		create_provider_list();
		
		
	}
	
	private void create_provider_list()
	{
		ArrayList<String> providerArray = new ArrayList<String>();
		// Security.getProviders returns providers in preference order, so the spinner lists them
		// in that order.
		for (Provider provider : Security.getProviders())
		{
			providerArray.add(provider.getName());
		}
		
		final ArrayAdapter<String> spnAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, providerArray);
		spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnProviders.setAdapter(spnAdapter);
		spnProviders.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The provider is looked up by its displayed name. A name that is no longer
				// registered gives null, which update_desc shows as empty text.
				update_desc(Security.getProvider(spnAdapter.getItem(position)));
				create_services_list(Security.getProvider(spnAdapter.getItem(position)));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	public void update_desc(Provider provider)
	{
		StringBuilder desc = new StringBuilder();
		if (provider != null)
		{
			desc.append(provider.getInfo());
		}
		else 
		{
			desc.append("");
		}
		
		tvCipherDesc.setText(desc.toString());
	}
	
		
	/**
	 * One entry is added per service, so an algorithm name appears more than once when the
	 * provider offers it for several service types. Each provider selection replaces the previous
	 * adapter and listener with new ones.
	 */
	private void create_services_list(Provider provider)
	{
		ArrayList<String> servicesArray = new ArrayList<String>();
		for (Provider.Service service : provider.getServices())
		{
			servicesArray.add(service.getAlgorithm());
		}
		
		
		
		final ArrayAdapter<String> spnAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, servicesArray);
		spnAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnCipher.setAdapter(spnAdapter);
		
		// Selecting an algorithm has no effect.
		spnCipher.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
