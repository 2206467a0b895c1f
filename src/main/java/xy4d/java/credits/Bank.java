/*
 * Holds a bank hash, a Credit balance and a map from account hash to Account, each exposed through
 * getters and setters.
 */
package xy4d.java.credits;

import java.util.HashMap;

public class Bank {

	private byte[] bankHash;
	private Credit credit;
	/**
	 * HashMap compares byte[] keys by identity, so a lookup finds an entry only with the same
	 * array instance. Equal contents are not enough, and the map stays null until setAccounts
	 * runs.
	 */
	private HashMap<byte[],Account> accounts;
	
	public Bank(byte client){
			
	}
	
	public void deposit(Credit c){
		
	}
	
	public Credit withdraw(long amount){
		return null;
	}

	public Credit getCredit() {
		return credit;
	}

	public void setCredit(Credit credit) {
		this.credit = credit;
	}

	public byte[] getBankHash() {
		return bankHash;
	}

	public void setBankHash(byte[] bankHash) {
		this.bankHash = bankHash;
	}

	public HashMap<byte[],Account> getAccounts() {
		return accounts;
	}

	public void setAccounts(HashMap<byte[],Account> accounts) {
		this.accounts = accounts;
	}


	
	
}
