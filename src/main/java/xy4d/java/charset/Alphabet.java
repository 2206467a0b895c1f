package xy4d.java.charset;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedMap;

import xy4d.java.util.Utils;

/**
 * Represents the alphabet which is offered by a particular Charset
 */

public class Alphabet {

	/**
	 * Taken from the JVM default charset once, when the class loads.
	 */
	public final static Charset DEFAULT_CHARSET = Charset.defaultCharset();
	
	// Charset to be used for this alphabet
	private Charset CHARSET = null;
	
	// Bytes of the alphabet, built lazily by getAlphabet()
	private byte[] ALPHABET = null;

    /**
     * Create the alphabet to be used by a particular charset
     */
    public Alphabet (Charset charset) {
    	
    	// A null or unsupported charset is ignored and leaves CHARSET null, so getAlphabet then
    	// keeps all 256 byte values.
    	this.setCharset(charset);
    	
    }
    
    public final Charset getCharset() {
    	
    	return CHARSET;
    	
    }
    
    /**
     * Update the charset of the current alphabet
     * @return true if the charset is supported and was set
     */
    final protected boolean setCharset(Charset c) {
    	
    	boolean result = false;
    	
    	// Returns false for null or for a charset this JVM cannot look up; the previous charset
    	// stays.
    	if(c != null && Charset.isSupported(c.name())) {
    		 
    		CHARSET = c;
    		
    		result = true;
    		
    	}
    	
    	return result;
    	
    }

    /**
     * Update the charset of the current alphabet
     * @param charsetName
     * @return true if the charset is supported and was set
     */
    final protected boolean setCharset(final String charsetName) {
    	
    	boolean result = false;
    	
    	// The empty check comes first because isSupported throws IllegalCharsetNameException on an
    	// empty name. A null name throws NullPointerException.
    	if(!charsetName.isEmpty() && Charset.isSupported(charsetName)) {
    		
    		CHARSET = Charset.forName(charsetName);
    		
    		result = true;
    		
    	}
    	
    	return result;
    	
    }
    
    /**
     * Get the amount of characters which are available
     * @return int count of bytes that got allocated by ALPHABET
     */
    final protected int getAlphabetSize() {
    	
    	// Throws NullPointerException until getAlphabet has built ALPHABET.
    	return ALPHABET.length;
    	
    }
        
    /**
     * Builds the alphabet of the current charset on first use
     */
	
	public final byte[]getAlphabet() {
		
		// Built once and cached; a later setCharset does not rebuild it.
		if(ALPHABET == null)
		
			ALPHABET = Alphabet.makeModAlphabet(this.getCharset());
		
		return ALPHABET;

	}
	
	public final static byte[] getAlphabet(Charset c) {
		
		// Builds a new array on every call, with no caching.
		return Alphabet.makeModAlphabet(c);

	}

	/**
	 * @see makeAlphabet(byte, int, Charset)
	 * @param Charset c
	 * @return
	 */
	public final static byte[] makeAlphabet(Charset c) {
		
		// 256 steps from 0 cover every byte value: 0 to 127, then -128 to -1.
		return makeAlphabet((byte)0, 256, c);
	
	}
	
	/**
	 * Scans byteCountMax consecutive byte values from fromByte. A null charset keeps them all.
	 * Counts above 256 wrap and repeat values.
	 */
	public final static byte[] makeAlphabet (byte fromByte, int byteCountMax, final Charset c) {
				
		byte byteVal = fromByte;
		int i=0;
		int y = 0;
		byte[] bytes = new byte[byteCountMax];
		
		for (/* */; y < byteCountMax; /* */) {
			
			if(c != null) {
				
				byte[] b = new byte[1];
				
				b[0] = byteVal;
				
				// A lone byte that is malformed in c decodes to U+FFFD, which isHumanChar rejects.
				String s = new String(b, c);
				
				if(AlphabetUtils.isHumanChar(s)) {
					
					bytes[i] = byteVal;
					
					i++;
					
				}
				
			} else {
	
				bytes[i] = byteVal; 
			
				i++;
			
			}
			
			y++;
			
			byteVal++;
			
		}
		
		// Trims to the kept count; if nothing was dropped, the working array is returned as is.
		if(i < y) {
			
			byte[] shorter = new byte[i];
			
			for(int p=0; p<i; p++)
				
				shorter[p] = bytes[p];
			
			return shorter;
			
		}

		return bytes;
	
	}
	
	/**
	 * Output the alphabet as a series of byte codes
	 * @param fromByte
	 * @param byteCountMax
	 * @param c
	 * @return
	 */
	public final static byte[] makeRawAlphabet (byte fromByte, int byteCountMax, final Charset c) {

		byte byteVal = fromByte;
		int scanned=0;
		int i=0;
		byte[] bytes = new byte[byteCountMax];
		
		// Same loop and filter as makeAlphabet(byte, int, Charset), so the results match.
		while (scanned < byteCountMax) {
			
			if(c != null) {
				
				byte[] b = new byte[1];
				
				b[0] = byteVal;
				
				String s = new String(b, c);
				
				if(AlphabetUtils.isHumanChar(s) ) {
					
					bytes[i] = byteVal;
					
					i++;
					
				}
				
			} else {
				
				bytes[i] = byteVal; 
			
				i++;
			
			}
			
			scanned++;
			
			byteVal++;
			
		}
		
		if(i < scanned) {
			
			byte[] shorter = new byte[i];
			
			for(int p=0; p<i; p++)
				
				shorter[p] = bytes[p];
			
			return shorter;
			
		}

		return bytes;


	}

	/**
	 * Returns byteCountMax consecutive byte values starting at fromByte
	 */
	public final static byte[] byteArray (byte fromByte, int byteCountMax) {
		
		byte byteVal = fromByte;
		int scanned=0;
		int i=0;
		
		byte[] bytes = new byte[byteCountMax];
		
		while (scanned < byteCountMax) {
			
			
			bytes[i] = byteVal; 
	
			i++;
			
			scanned++;
			
			// Byte arithmetic wraps 127 to -128, so counts over 256 repeat values.
			byteVal++;
			
		}

		return bytes;


	}

	
	/**
	 * Lists one "index: byte|char" line per printable byte. toByte counts the bytes scanned, not
	 * an end value.
	 */
	public final static String makeAlphabet (byte fromByte, int toByte, final String charSet) throws UnsupportedEncodingException {
		
		byte byteVal = fromByte;
		
		int i=0;
		
		String lines = "";
		
		while (i < toByte) {
			
			byte[] b = new byte[1];
			
			String s;
			
			b[0] = byteVal;
			
			s = new String(b, charSet);
			
			char c = s.charAt(0);
			
			if(isPrintableChar(c) ) {
			
				lines += i + ": " + byteVal + "|" + s + "\n";
			
			}
			
			i++;
			
			byteVal++;
			
		}

		return lines;
		
	}
    
    public final static CharSequence[] getAvailable() {
    	
    	// availableCharsets is sorted by canonical name, so the array follows that order.
    	SortedMap<String,Charset> charSets = Charset.availableCharsets();
    	
        Iterator<String> it = charSets.keySet().iterator();
        
        CharSequence[] charArray = new CharSequence[charSets.size()]; 

        for (int i=0; it.hasNext(); i++ ) { 
        	
        	String charSetName = it.next(); 
            
            charArray[i] = charSetName; 
        } 

    return charArray;
    
    	
    }

    public static int byteIndex (byte bytex, byte[] bytesArray) {
    	
    	return Utils.ByteUtils.getIndex(bytex, bytesArray);
    	
    }
    
    public static int[] byteIndexies (byte[] bytesx, byte[] bytesArray) {
    	
    	
    	return null;
    	
    }
    
    public boolean byteExists(byte bytex) {
    	
    	// The first call builds and caches the alphabet.
    	return Utils.ByteUtils.byteExists(bytex, this.getAlphabet());
    	
    }
    
    public boolean byteExists(byte[] bytesx) {

    	// An empty array gives true; the first byte missing from the alphabet gives false.
    	for(int i=0; i<bytesx.length; i++) {
    	
    		if(!Utils.ByteUtils.byteExists(bytesx[i], this.getAlphabet())) {
    		
    			return false;
    		
    		}
    	
    	}
    	
    	return true;
    	
    }
    
    /**
     * Builds the readable alphabet of a charset, leaving out the bytes
     * listed by the modifier matching that charset.
     * 
     * @param from
     * @param charCount
     * @param c
     * @param strip
     * @return
     */
    public final static byte[] makeModAlphabet (byte from, int charCount, Charset c, CharsetModifier[] strip) {

    	byte[] strip2=null;
    	
    	if(c!=null && strip!=null) {
			
			// If several modifiers match, the last one wins.
			for(int k=0; k<strip.length; k++){
				
				// Charset.compareTo compares canonical names, so aliases of one charset match.
				if( c.compareTo( strip[k].getCharset() ) == 0 ) {
					// same charset
					
					strip2 = strip[k].getStrip();
					
				}
				
			}

    	}
    	
		byte byteVal = from;
		
		int scanned=0;
		
		int i=0;
		
		byte[] bytes = new byte[charCount];
		
		while (scanned < charCount) {
			
			if(c != null) {
				
				byte[] b = new byte[1];
				
				b[0] = byteVal;
				
				String s = new String(b, c);
				
				if(AlphabetUtils.isHumanChar(s)) {
				
					// Strip bytes are removed only from bytes that already passed isHumanChar.
					if(strip2 != null) {
						// based on the char modifier
					
						if(!Utils.ByteUtils.byteExists(byteVal, strip2)) {
					
							bytes[i] = byteVal;
					
							i++;
						
						}
						
					} else {
						
						bytes[i] = byteVal; 
						
						i++;
						
					}
					
				}
			
			} else {
		
				// Without a charset, nothing is filtered or stripped.
				bytes[i] = byteVal; 
			
				i++;
			
			}
			
			scanned++;
			
			byteVal++;
			
		}
		
		if(i < scanned) {
			
			byte[] shorter = new byte[i];
			
			for(int p=0; p<i; p++)
				
				shorter[p] = bytes[p];
			
			return shorter;
			
		}

		return bytes;

	}
	    

	
    /**
     * Some charsets have byte codes which must not be used.
     * These bytes are stripped from the alphabet.
     * @return
     */
    protected static CharsetModifier[] getCharsetModifier() {
    	
    	// Charset.forName throws UnsupportedCharsetException if no provider supplies this name,
    	// and makeModAlphabet(Charset) then fails. For any other charset nothing is stripped.
    	CharsetModifier c = new CharsetModifier("x-gsm-03.38-2000", new byte[] {9, 27});
    	    	
    	CharsetModifier[] r = {c};
    	
    	return r;
    	
    }
        
    public final static byte[] makeModAlphabet(Charset c) {
    
    	return makeModAlphabet((byte)0, 256, c, Alphabet.getCharsetModifier());
    	
    }
	
    protected static CharsetModifier[] getGSMCharsetModifier() {

    	CharsetModifier c = new CharsetModifier("x-gsm-03.38-2000", new byte[] {9, 27});
    	    	
    	CharsetModifier[] r = {c};
    	
    	return r;

    }
    
    public final static byte[] makeModGSMAlphabet(Charset c) {
    	
    	return makeModAlphabet((byte)0, 256, c, Alphabet.getGSMCharsetModifier());
    	
    }
	    
    protected static CharsetModifier[] getFileNameCharsetModifier() {

    	CharsetModifier c = new CharsetModifier("UTF-8", new byte[] {9, 27});

    	CharsetModifier[] cc = {c};
    	
    	return cc;
    	
    }
    
    final private static byte[] makeModFileNameAlphabet (Charset c) {
    	
    	// When c is UTF-8, this keeps bytes 0, 10, 13 and 32 to 126. Byte 27 is already rejected
    	// as a control char.
    	return makeModAlphabet((byte)0, 256, c, Alphabet.getFileNameCharsetModifier());
    
    }
    
/**
 * A char is printable if it is no ISO control char, not U+FFFF and
 * belongs to a known Unicode block other than SPECIALS.
 * 
 * @param cc
 * @return
 */
public static boolean isPrintableChar( char cc ) {
	
	Character.UnicodeBlock block = Character.UnicodeBlock.of( cc );
	
    return ( !Character.isISOControl( cc ) && (cc != '\uffff') && 
           (block != null) && (block != Character.UnicodeBlock.SPECIALS) ); 

}


    public static class AlphabetUtils {

        private static final Charset COMPARABLE_CHARSET = Charset.forName("UTF-8");
        /**
         * 0x80 alone is malformed UTF-8 and decodes to U+FFFD, so every undecodable byte is
         * rejected here.
         */
        private static final byte[] NONREADABLE_BYTES = new byte[]{(byte)0x7F, (byte)0x80};
        /**
         * Byte 0 is listed, so NUL passes isHumanChar although it is a control char.
         */
        private static final byte[] READABLE_BYTES = new byte[] {(byte)0x0, (byte)0x9, (byte)0xA, (byte)0xD, (byte)0x20};

        private static String NONREADABLE_CHARS = new String(NONREADABLE_BYTES, COMPARABLE_CHARSET);
        private static String READABLE_CHARS = new String(READABLE_BYTES, COMPARABLE_CHARSET);

        /**
        * @param data
        * @return true if data is not a non-readable char and is printable or an allowed whitespace char
        */
        public static boolean isHumanChar (String data) {

            // Every String contains the empty string, so empty data returns false here.
            if( NONREADABLE_CHARS.contains(data) )
                return false;
            else if( READABLE_CHARS.contains(data))
                return true;

            // Only the first char of data is tested.
            return Alphabet.isPrintableChar(data.charAt(0));

        }

    }
    
}
