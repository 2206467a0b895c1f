/*
 * Catalog of JCA transformation strings, each tagged with its cipher kind and the key sizes in
 * bits it is listed with. Every sizes array is in ascending order, so the first entry serves as
 * the base size and the last as the maximum.
 */
package xy4d.java.cipher;

public enum
Transformations {

	 /**
	  * AES lists only 128, so base and maximum key size are both 128.
	  */
	 AES_CBC_NoPadding(              Cipher.Type.SYMMETRIC,    "AES/CBC/NoPadding",                    new int[] {128}),
	 AES_CBC_PKCS5Padding(           Cipher.Type.SYMMETRIC,    "AES/CBC/PKCS5Padding",                 new int[] {128}),
	 AES_ECB_NoPadding(              Cipher.Type.SYMMETRIC,    "AES/ECB/NoPadding",                    new int[] {128}),
	 AES_ECB_PKCS5Padding(           Cipher.Type.SYMMETRIC,    "AES/ECB/PKCS5Padding",                 new int[] {128}),
	 DES_CBC_NoPadding(              Cipher.Type.SYMMETRIC,    "DES/CBC/NoPadding",                    new int[] {56}),
	 DES_CBC_PKCS5Padding(           Cipher.Type.SYMMETRIC,    "DES/CBC/PKCS5Padding",                 new int[] {56}),
	 DES_ECB_NoPadding(              Cipher.Type.SYMMETRIC,    "DES/ECB/NoPadding",                    new int[] {56}),
	 DES_ECB_PKCS5Padding(           Cipher.Type.SYMMETRIC,    "DES/ECB/PKCS5Padding",                 new int[] {56}),
	 DESede_CBC_NoPadding(           Cipher.Type.SYMMETRIC,    "DESede/CBC/NoPadding",                 new int[] {168}),
	 DESede_CBC_PKCS5Padding(        Cipher.Type.SYMMETRIC,    "DESede/CBC/PKCS5Padding",              new int[] {168}),
	 DESede_ECB_NoPadding(           Cipher.Type.SYMMETRIC,    "DESede/ECB/NoPadding",                 new int[] {168}),
	 DESede_ECB_PKCS5Padding(        Cipher.Type.SYMMETRIC,    "DESede/ECB/PKCS5Padding",              new int[] {168}),
	 /**
	  * RSA entries list 1024 and 2048: getBaseKeySize gives 1024 and getMaxKeySize gives 2048.
	  */
	 RSA_ECB_PKCS1Padding(           Cipher.Type.ASYMMETRIC,   "RSA/ECB/PKCS1Padding",                 new int[] {1024,2048}),
	 RSA_ECB_OAEPWithSHA_1AndMGF1Padding(Cipher.Type.ASYMMETRIC,   "RSA/ECB/OAEPWithSHA-1AndMGF1Padding",      new int[] {1024, 2048}),
	 RSA_ECB_OAEPWithSHA_256AndMGF1Padding(Cipher.Type.ASYMMETRIC,   "RSA/ECB/OAEPWithSHA-256AndMGF1Padding",    new int[] {1024, 2048})
	    ;
		Transformations(Cipher.Type type, String value, int[] sizes) {
	    /*
	     * initialize the private types inside each type instance
	     */
	    this.sizes = sizes;	
	    this.type = type;
	    this.value = value;
	}

	/**
	 * Key Sizes
	 */
	int[] sizes;
	/**
	 * Cipher type
	 */
	Cipher.Type type;
	/** Transformation name */
	String value;
	
	public String getValue(){
	  return value;
	}
	/**
	 * Returns the stored array itself, so writes by a caller change the constant for every user.
	 */
	public int[] getKeySizes(){
	  return sizes;
	}
	public int getBaseKeySize(){
	  return sizes[0];
	}

	/**
	 * Reads the last slot, which equals the first for single-size entries such as DES at 56.
	 */
	public int getMaxKeySize(){
	  return sizes[sizes.length-1];
	}
	public 
	Cipher.Type getType() 
		{
			return(type);
		}
}
