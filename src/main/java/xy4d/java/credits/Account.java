/*
 * Holds an account's identifying hash and its current Credit, with accessors for both.
 */
package xy4d.java.credits;

public class Account{

	private byte[] accountHash;
	private Credit credit;
	
	/**
	 * The hash setter is private, so only code inside Account can assign the hash.
	 */
	@SuppressWarnings("unused")
	private void setAccountHash(byte[] hash){
		this.accountHash = hash;
	}

	public byte[] getAccountHash(){
		return this.accountHash;
	}
	
	public Credit getCredit() {
		return credit;
	}

	public void setCredit(Credit credit) {
		this.credit = credit;
	}
	
	public void deposit(Credit c){
		
	}
	
	public Credit withdraw(long amount){
		return null;
	}
	
	
}
