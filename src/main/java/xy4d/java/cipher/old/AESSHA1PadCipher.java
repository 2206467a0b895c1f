/*
 * Implements a symmetric AES cipher whose one secret key is derived from a key phrase.
 * generate_keys hashes the phrase with SHA-1, truncates or extends the digest to the vector size
 * in bytes, and stores the serialized SecretKeySpec in a KeySet. encrypt and decrypt deserialize
 * that same key from the Key and build a fresh cipher for TRANSFORMATION through PROVIDER. They
 * wrap the doFinal output in a new Data that keeps the input's factor, and return null after
 * printing the error when any step inside the try throws.
 */
package xy4d.java.cipher.old;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

import xy4d.java.cipher.Cipher;
import xy4d.java.cipher.ICipher;
import xy4d.java.cipher.OnGenerateKeyListener;
import xy4d.java.data.Data;
import xy4d.java.engine.Engine;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;
import xy4d.java.util.Utils;

public class AESSHA1PadCipher extends Cipher {

	private static final long serialVersionUID = 1L;

	public static final String ALGORITHM	= "AES";
	public static final String MODE 		= "ECB";
	public static final String PADDING		= "PKCS5Padding";
	public static final String PROVIDER		= "BC";
	/**
	 * Encrypt and decrypt both use this fixed transformation, so data can only be decrypted here
	 * if it was encrypted under the same one.
	 */
	public static final String TRANSFORMATION = ALGORITHM + "/" + MODE + "/" + PADDING;
	
	@Override
	public String title() {
		return "AES PAD SHA-1";
	}

	@Override
	public String description() {
		return "Good for encrypting large amounts of data at higher speeds";
	}

	@Override
	public Type getType() {
		return Type.SYMMETRIC;
	}

	@Override
	public String[] transformations() {
		return null;
	}

	@Override
	public String[] modes() {
		return null;
	}

	@Override
	public String[] paddings() {
		return null;
	}

	@Override
	public int[] factorSpecs() {
		// Every spec method returns a new array on each call, so a caller may change the result
		// without affecting later calls.
		return new int[]{0,0,0};
	}

	@Override
	public int[] exponentSpecs() {
		return new int[]{0,0,0};
	}

	@Override
	public int[] turnSpecs() {
		return new int[]{1,1,-1};
	}

	@Override
	public int[] vectorSpecs() {
		return new int[]{128,128,256};
	}

	@Override
	public int[] keyPhraseSpecs() {
		return new int[]{1,1,-1};
	}

	@Override
	public KeySet generate_keys(String a_keyPhrase, int a_transformation, int a_exp, int a_vector,
			int a_factor, long a_turns,
			Engine.Mode a_mode, OnGenerateKeyListener a_generateKeyListener) {
		
		int vector = conformVector(a_vector);
		long turns = conformTurns(a_turns);
		KeySet keys = new KeySet();
		try {
			
			// key is the SHA-1 digest of the phrase, cut to the vector size
			byte[] key = a_keyPhrase.getBytes("UTF-8");
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			key = sha.digest(key);
			// The SHA-1 digest is 20 bytes, so a 128-bit vector keeps its first 16 bytes, while a
			// 256-bit vector makes copyOf append 12 zero bytes to reach 32.
			key = Arrays.copyOf(key, vector / 8);
			SecretKeySpec keySpec = new SecretKeySpec(key, ALGORITHM);
						
			// Factor is fixed at 1 and no engine mode is attached, because this single secret key
			// is unpacked by both encrypt and decrypt.
			Key cipherKey = new Key(
					Utils.Obj.toByteArray(keySpec),
					a_transformation,
					1,
					turns,
					KeyType.SECRET,
					this,
					null);
			
			keys.put(cipherKey);

		} catch(NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}				
		
		return keys;
	}

	@Override
	public Data encrypt(Key a_key, Data a_dataPack,
			ICipher.ICallback a_callback) {
		
		// The cast sits outside the try, so a key whose bytes do not hold a SecretKeySpec throws
		// to the caller instead of producing null.
		SecretKeySpec key = (SecretKeySpec) Utils.Obj.fromByteArray(a_key.unpack());

		Data dataEncrypted = null;
		try {
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION, PROVIDER);
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
			// PKCS5 padding always adds 1 to 16 bytes, for example 20 bytes of input become 32 and
			// 16 bytes become 32.
			dataEncrypted = new Data(cipher.doFinal(a_dataPack.unpack()), a_dataPack.factor());
		} catch(Exception e) {
			System.out.println("Error while encrypting: " + e.toString());
		}
		
		return dataEncrypted;
	}

	@Override
	public Data decrypt(Key a_key, Data a_dataPack,
			ICipher.ICallback a_callback) {
		SecretKeySpec key = (SecretKeySpec) Utils.Obj.fromByteArray(a_key.unpack());

		Data dataDecrypted = null;
		try {
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION, PROVIDER);
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key);
			// doFinal checks and strips the padding, so a wrong key usually surfaces as an
			// exception here and the method returns null.
			dataDecrypted = new Data(cipher.doFinal(a_dataPack.unpack()), a_dataPack.factor());
		} catch(Exception e) {
			System.out.println("Error while decrypting: " + e.toString());
		}
		
		return dataDecrypted;	
	}
}
