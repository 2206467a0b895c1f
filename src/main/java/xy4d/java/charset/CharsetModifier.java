/*
 * Pairs a Charset with the list of bytes to strip from it. The String constructors resolve the
 * name through Charset.forName. The single-byte setStrip grows the list by copying it one byte
 * longer on each call.
 */
package xy4d.java.charset;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Holds the bytes to be stripped from the alphabet of a particular charset
 */
public class CharsetModifier {
	
	private Charset CHARSET = null;
	
	private byte[] STRIP = null;
	
	/**
	 * Leaves STRIP null, so getStrip returns null until a byte is added.
	 */
	public CharsetModifier (String charSet) {
		
		this.setCharset(Charset.forName(charSet));
		
	}
	
	public CharsetModifier (String charSet, byte[] inStrip) {

		this.setCharset(Charset.forName(charSet));
		
		this.setStrip(inStrip);
	
	}
	
	public CharsetModifier (Charset charSet) {
		
		this.setCharset(charSet);
		
	}
	
	public CharsetModifier (Charset charSet, byte[] inStrip) {
		
		this.setCharset(charSet);
		
		this.setStrip(inStrip);
		
	}
	
	private void setCharset(Charset charSet) {
		
		this.CHARSET = charSet;
		
	}
	
	public Charset getCharset() {
		
		return CHARSET;
		
	}
	
	protected void setStrip(byte inStrip) {
		
		// append the byte to the strip list
		byte[] grown = (STRIP == null) ? new byte[1] : Arrays.copyOf(STRIP, STRIP.length + 1);
		
		// Example: with STRIP {9}, adding 27 copies to {9, 0} and then writes 27 into the last
		// slot.
		grown[grown.length - 1] = inStrip;
		
		STRIP = grown;
		
	}
	
	private void setStrip(byte[] inStrip) {

		// Keeps the caller's array itself, so later changes to it show through getStrip.
		STRIP = inStrip;
		
	}
	
	public byte[] getStrip() {
		
		return STRIP;
		
	}
	
}
