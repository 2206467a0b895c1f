package com.meltalin.mms.config;

/**
 * Settings that Meltalin picks by the version name's suffix.
 */
public class MeltalinConfig {

	/**
	 * @return the last day of use as "MM/dd/yyyy", or null when the version does not expire
	 */
	public String expiration_date() {
		return null;
	}

	/**
	 * @return false to keep the app's windows out of screenshots (FLAG_SECURE)
	 */
	public boolean enable_screenshot() {
		return false;
	}
}
