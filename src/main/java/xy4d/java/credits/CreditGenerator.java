/*
 * Computes MD5-based hashes for free-form keys, preset amount labels and credits. It builds a
 * Credit only when a supplied credit hash equals the hash recomputed from the amount, server hash
 * and client hash. Hashes are raw digest bytes, and ISO-8859-1 gives a one-to-one byte and char
 * conversion for string keys.
 */
package xy4d.java.credits;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class CreditGenerator {
	
	public static Charset charset = Charset.forName("ISO-8859-1"); // 1 to 1 byte/char, no data loss
	
	/**
	 * Preset amounts, each paired with a label string whose MD5 digest hash() returns.
	 */
	public enum Amount {
		
		CREDITSNONE("ADDNONE",0L),
		CREDITS1000("ADD1000",1000L),
		CREDITS10000("ADD10000",10000L);
		
		Amount(String h, long v){
			this.hash = h;
			this.amount = v;
		}
		
		String hash = null;
		long amount = 0L;
		
		public byte[] hash(){
			
			byte[] rtn = null;
			try {
				rtn = MessageDigest.getInstance("MD5").digest(this.hash.getBytes(charset));
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			
			return rtn;
		}
		
		public long amount(){
			return this.amount;
		}
	}
	
	public final static byte[] generate_generic_hash(String key){
					
		byte[] hash = null;
		
		try {
			hash = MessageDigest.getInstance("MD5").digest(key.getBytes(charset));
			
			// Keeps only the first 8 of the 16 digest bytes.
			hash = Arrays.copyOfRange(hash, 0, 8);
		
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	
		return hash;
	}
	
	public final static byte[] generate_credit_hash(long amount, byte[] server_hash, byte[] client_hash){
		
		byte[] hash = null;
		// Capacity is both hash lengths plus 8 bytes for the long, e.g. two 8-byte generic hashes
		// give 24 bytes; a null hash throws NullPointerException here.
		ByteBuffer buffer = ByteBuffer.allocate(server_hash.length + client_hash.length + 8);
				
		buffer.put(server_hash);
		buffer.put(client_hash);
		// ByteBuffer defaults to big-endian order, so the same amount always yields the same eight
		// bytes.
		buffer.putLong(amount);
		
		try {
			hash = MessageDigest.getInstance("MD5").digest(buffer.array());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return hash;
		
	}
	
	public final static Credit generate_credit(long amount, byte[] server_hash, byte[] client_hash, byte[] credit_hash){
		
		long timestamp = System.currentTimeMillis();
		
		// recalculate the hash and verify it against the given one
		byte[] vhash = CreditGenerator.generate_credit_hash(amount, server_hash, client_hash);
		
		Credit credit = null;
		
		// A mismatch does not return null; it returns a zero-amount credit with null hashes and a
		// zero timestamp.
		if(Arrays.equals(vhash, credit_hash)){
			credit = new Credit(amount,timestamp,server_hash,client_hash);
		}else{
			credit = new Credit(0,0,null,null);
		}
		
		return credit;
		
	}
	
}
