/*
 * Represents an amount of credit bound to a server hash and a client hash, with creation and
 * expiry timestamps, and inherits Data's ordering. Its short string form is the MD5 credit hash
 * read as ISO-8859-1 characters, then a colon, then the decimal amount. fromShortString rebuilds a
 * credit from the amount after the last colon and keeps it only if encoding it again yields
 * exactly the input string.
 */
package xy4d.java.credits;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

import xy4d.java.data.Data;
import xy4d.java.data.IData;

/**
 * Credits are always engaged to a server and client
 */

public class Credit extends Data implements ICredit{

	private static final long serialVersionUID = 1L;
	
	private byte[] serverHash;
	private byte[] clientHash;
	private byte[] creditHash;
	private long amount = 0;
	private long created = 0;
	private long expires = 0;
	
	public Credit(long amount, long created, long expires, byte[] serverHash, byte[] clientHash){
		setCreated(created);
		setAmount(amount);
		setServerHash(serverHash);
		setClientHash(clientHash);
		setExpiration(expires);
	}
	
	/**
	 * Leaves expires at its default of 0.
	 */
	public Credit(long amount, long created, byte[] serverHash, byte[] clientHash){
		setCreated(created);
		setAmount(amount);
		setServerHash(serverHash);
		setClientHash(clientHash);
	}
	
	@Override
	public long amount() {
		return this.amount;
	}
	
	private void setAmount(long amount){
		this.amount = amount;
	}

	@Override
	public byte[] serverHash() {
		return this.serverHash;
	}
	
	private void setServerHash(byte[] serverHash){
		this.serverHash = serverHash;
	}

	@Override
	public byte[] clientHash() {
		return this.clientHash;
	}
	
	private void setClientHash(byte[] clientHash){
		this.clientHash = clientHash;
	}
	
	@Override
	public long expires() {
		return this.expires;
	}
	
	private void setExpiration(long timestamp){
		this.expires = timestamp;
	}

	@Override
	public long created() {
		return this.created;
	}
	
	private void setCreated(long created){
		this.created = created;
	}

	/**
	 * The argument must be an ICredit or the cast throws ClassCastException; equals is not
	 * overridden here or in Data, so the early 0 is an identity check.
	 */
	@Override
	public int compareTo(IData o) {
		
		if(((ICredit)o).equals(this)){	
			return 0;
		}
		
		return super.compareTo(o);
	}

	@Override
	public byte[] creditHash() {
		return this.creditHash;
	}

	private void setCreditHash(byte[] creditHash) {
		this.creditHash = creditHash;
	}
	
	/**
	 * Plain long arithmetic, so the amount wraps on overflow and can go negative through subtract.
	 */
	public void add(long x){
		this.amount += x;
	}
	
	public void subtract(long x){
		this.amount -= x;
	}
	
	/*
	 * format
	 * 	creditHash ":" creditAmount
	 */
	
	public String toShortString(){
		
		// ISO-8859-1 maps each byte to one char, so the 16-byte MD5 digest becomes a 16-character
		// string without loss.
		Charset cs = Charset.forName("ISO-8859-1");
		
		byte[] hash_credit = CreditGenerator.generate_credit_hash(this.amount, this.serverHash, this.clientHash);
		String strHash = new String(hash_credit, cs);
		
		String strAmount = Long.toString(this.amount);
		
		return strHash+":"+strAmount;
	}
	
	public static final Credit fromShortString(byte[] serverHash, byte[] clientHash, String creditString){
		
		// Hash characters may themselves include ':', so only the last split element is taken as
		// the amount; a non-numeric tail throws NumberFormatException.
		String[] split = creditString.split(Pattern.quote(":"));
		
		// The string carries no timestamp, so created is set to the current time.
		Credit c = new Credit(Long.valueOf(split[split.length -1]), System.currentTimeMillis(), serverHash, clientHash);
		
		// Re-encoding recomputes the hash from the amount and the supplied hashes, so a wrong
		// amount or wrong hashes both change the string. For example, "<hash of 1000>:1000" passes
		// only if the same server and client hashes are supplied.
		if(!creditString.equals(c.toShortString())){
			c = null;
		}
		
		return c;
		
	}

	
}
