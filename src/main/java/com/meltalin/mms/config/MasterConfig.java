package com.meltalin.mms.config;

/**
 * The master build's settings: a set pass ties the user key and the phone number to it.
 */
public class MasterConfig extends MeltalinConfig {

	/**
	 * @return the only user key phrase accepted, or null when none is set
	 */
	public String master_pass() {
		return null;
	}

	/**
	 * @return the only phone number accepted with the master pass
	 */
	public String master_code() {
		return null;
	}
}
