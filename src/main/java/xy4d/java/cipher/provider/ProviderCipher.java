/*
 * Describes cipher choices as enums. Type fixes which key types each kind of cipher needs, and
 * Algorithm, Mode and Padding list names of algorithms, block modes and paddings. ProviderCipher
 * holds a Provider and one value of each enum in private fields.
 */
package xy4d.java.cipher.provider;

import java.security.Provider;

import xy4d.java.key.KeyType;

public class ProviderCipher {
	
	/**
	 * The key type arrays fix how many keys a cipher of each kind needs: two for ASYMMETRIC
	 * (public and private) and one secret key for the others.
	 */
	public static enum Type {

		SYMMETRIC		("Symmetric",	new KeyType[]{
				KeyType.SECRET
		}),

		ASYMMETRIC		("Asymmetric",	new KeyType[]{
				KeyType.PUBLIC,
				KeyType.PRIVATE
		}),

		BLOCK			("Block",		new KeyType[]{
				KeyType.SECRET
		}),

		STREAM			("Stream",		new KeyType[]{
				KeyType.SECRET
		});
		
		private KeyType[] keyTypes;
        private String formalName;

        private Type(String a_name, KeyType[] a_types){
	        	keyTypes = a_types;
	        	formalName = a_name;
        }

        /**
         * Derived from the array length, so ASYMMETRIC yields 2 and each other constant yields 1.
         */
        public int total_keys() {
        	return keyTypes().length;
        }
        public KeyType[] keyTypes() {
        	// Returns the constant's own array, so changing its elements changes it for every user
        	// of that constant.
        	return keyTypes;
        }
        
        public String formalName() {
        	return formalName;
        }
	};

	public static enum Algorithm {
		
		AES("AES", Type.SYMMETRIC),
		DES("DES", Type.SYMMETRIC),
		DESede("DESede", Type.SYMMETRIC),
		RCA2("RCA2", Type.SYMMETRIC),
		RCA4("RCA4", Type.SYMMETRIC),
		RCA5("RCA5", Type.SYMMETRIC),
		IDEA("IDEA", Type.SYMMETRIC),
		TripleDES("TripleDES", Type.SYMMETRIC),
		Blowfish("Blowfish", Type.SYMMETRIC),
		PBEWithMD5AndDES("DEPBEWithMD5AndDESSede", Type.SYMMETRIC),
		PBEWithHmacSHA1AndDESede("PBEWithHmacSHA1AndDESede", Type.SYMMETRIC),
		
		RSA("RSA",Type.ASYMMETRIC),
		Diffie_Hellman("Diffie-Hellman",Type.ASYMMETRIC);
		
		Algorithm(String name, Type type) {
			
		};
	}
	
	public static enum Mode {

		CBC("CBC"),
		ECB("ECB"),
		CFB("CFB"),
		OFB("OFB"),
		PCBC("PCBC");
		
		Mode(String a_mode_name) {
			
		}
	};
	
	public static enum Padding {
		
		NoPadding("NoPadding"),
		PKCS5Padding("PKCS5Padding"),
		OAEPWithSHA_1AndMGF1Padding("OAEPWithSHA-1AndMGF1Padding"),
		OAEPWithSHA_256AndMGF1Padding("OAEPWithSHA-256AndMGF1Padding");
		
		Padding(String a_padding_name) {
			
		}
	};
	
	private Provider provider;
	private Algorithm algorithm;
	private Type type;
	private Mode mode;
	private Padding padding;
	
	
}
