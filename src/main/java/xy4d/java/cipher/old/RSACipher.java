/*
 * Implements an asymmetric RSA cipher. generate_keys creates a random key pair whose modulus size
 * is the conformed vector, and stores both keys serialized in a KeySet: the private one tagged for
 * decryption, the public one for encryption. encrypt and decrypt deserialize the matching key and
 * pick the transformation by indexing transformations() with the key's transformation number. They
 * wrap the output in a Data that keeps the input's factor. decrypt also reports failure through
 * the callback.
 */
package xy4d.java.cipher.old;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Arrays;

import xy4d.java.cipher.Cipher;

import xy4d.java.cipher.ICipher;
import xy4d.java.cipher.OnGenerateKeyListener;
import xy4d.java.commons.Common;
import xy4d.java.data.Data;
import xy4d.java.engine.Engine;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;
import xy4d.java.util.Utils;

public class RSACipher extends Cipher {

	private static final long serialVersionUID = 1L;
	
	public static final String ALGORITHM 	= "RSA";
	
	@Override
	public String title() {
		return "RSA";
	}

	@Override
	public String description() {
		return "Good for sending small amounts of data such as text or Secret Keys";
	}

	@Override
	public Type getType() {
		return Type.ASYMMETRIC;
	}

	@Override
	public String[] transformations() {
		// A key's transformation value indexes this array, so 1 selects RSA/ECB/PKCS1Padding; an
		// index outside 0 to 3 throws inside the try of encrypt or decrypt, which then return
		// null.
		return new String[]{"RSA/ECB/NoPadding", "RSA/ECB/PKCS1Padding", "RSA/ECB/OAEPWithSHA-1AndMGF1Padding", "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"};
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
		return new int[]{1,1,1};
	}

	@Override
	public int[] exponentSpecs() {
		return new int[]{0,0,0};
	}

	@Override
	public int[] turnSpecs() {
		return new int[]{1,1,1};
	}

	@Override
	public int[] vectorSpecs() {
		return new int[]{1024,1024,2048};
	}

	@Override
	public int[] keyPhraseSpecs() {
		return new int[]{0,0,0};
	}


	
	@Override
	public KeySet generate_keys(String a_keyPhrase, int a_transformation, int a_exp, int a_vector,
			int a_factor, long a_turns, Engine.Mode a_mode, OnGenerateKeyListener a_generateKeyListener) {
		

		// The results of conformKeyPhrase and conformExponent are discarded; only factor, vector
		// and turns reach the keys, which come from SecureRandom rather than the phrase.
		conformKeyPhrase(a_keyPhrase);
		int factor = conformFactor(a_factor);
		int vector = conformVector(a_vector);
		long turns = conformTurns(a_turns);
		conformExponent(a_exp);
	
		KeySet keys = null;
		try {
			
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance(ALGORITHM);
			keyGen.initialize(vector, new SecureRandom());
			KeyPair key = keyGen.generateKeyPair();
			// keys is created only after generation succeeds, so this method returns null, not an
			// empty set, when RSA is unavailable.
			keys = new KeySet();
			
			// The private key is tagged DECRYPT and the public key ENCRYPT, matching the casts in
			// decrypt and encrypt.
			Key privateKey = new Key(
					Utils.Obj.toByteArray(key.getPrivate()),
					a_transformation,
					factor,
					turns,
					KeyType.PRIVATE,
					this,
					Engine.Mode.DECRYPT);
			
			keys.put(privateKey);
			
			Key publicKey = new Key(
					Utils.Obj.toByteArray(key.getPublic()),
					a_transformation,
					factor,
					turns,
					KeyType.PUBLIC,
					this,
					Engine.Mode.ENCRYPT);
			
			keys.put(publicKey);
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return keys;
	}

	@Override
	public Data encrypt(Key a_key, Data a_dataPack,
			ICipher.ICallback a_callback) {
		Data data = null;
		try {
			// Because the cast is inside the try, passing the private key here ends in a caught
			// ClassCastException and a null result.
			PublicKey publicKey = (PublicKey) Utils.Obj.fromByteArray(a_key.unpack());
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(this.transformations()[a_key.transformation()]);
			cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, publicKey);
			// With PKCS1Padding and a 1024-bit key, input is limited to 128 - 11 = 117 bytes;
			// longer input makes doFinal throw and leaves data null.
			data = new Data(cipher.doFinal(a_dataPack.unpack()), a_dataPack.factor());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return data;
	}

	@Override
	public Data decrypt(Key a_key, Data a_dataPack,
			ICipher.ICallback a_callback) {
		Data data = null;
		try {
			PrivateKey privateKey = (PrivateKey) Utils.Obj.fromByteArray(a_key.unpack());
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(this.transformations()[a_key.transformation()]);
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, privateKey);
			data = new Data(cipher.doFinal(a_dataPack.unpack()), a_dataPack.factor());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// no result, or output equal to the input, means decryption failed
		if (data == null || Arrays.equals(a_dataPack.unpack(), data.unpack())) {
			// The callback is optional, and the data is returned anyway, so a caller may still
			// receive null or the unchanged bytes after a failure.
			if (a_callback != null)
				a_callback.onResults(Common.ResultCode.RESULT_FAIL, "Failed to decrypt");
		}		
		return data;
	}
}
