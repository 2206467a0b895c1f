/*
 * Derives an AES key from the first 16 bytes of the SHA-1 digest of the key phrase, then encrypts
 * and decrypts with AES in ECB mode with PKCS5 padding. No conform step runs, so the phrase and
 * turns go into the Key as given. Each result is a new Data carrying the input's factor. On any
 * exception a message goes to standard output and null is returned.
 */
package xy4d.java.cipher;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

import xy4d.java.data.Data;
import xy4d.java.engine.Engine;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;

public class AESSHA1PadCipher extends Cipher {
	private static final long serialVersionUID = 1L;

	@Override
	public String title() { return "AES PAD SHA-1"; }

	@Override
	public String description() { return ""; }
	
	@Override
	public Type getType() { return Type.SYMMETRIC; }

	@Override
	public String[] transformations() { return null; }
	@Override
	public String[] modes() { return null; }
	@Override
	public String[] paddings() { return null; }

	@Override
	public int[] factorSpecs()  { return new int[]{16, 16, 128}; }
	@Override
	public int[] exponentSpecs()  { return new int[3]; }
	@Override
	public int[] turnSpecs()   { return new int[]{1, 1, 1}; }
	@Override
	public int[] vectorSpecs() { return new int[3]; }
	@Override
	public int[] keyPhraseSpecs() { return new int[]{1, 1, -1}; }

	@Override
	public KeySet generate_keys(String keyPhrase, int transformation, int exp, int vector, int factor, long turns, Engine.Mode mode, OnGenerateKeyListener onGenerateListener) {
		KeySet ks=new KeySet();
		try {
			byte[] key=keyPhrase.getBytes("UTF-8");
			MessageDigest sha=MessageDigest.getInstance("SHA-1");
			key=sha.digest(key);
			// factorSpecs()[0] is 16, so the 20-byte digest is cut to 16 bytes, an AES-128 key;
			// the vector and factor arguments are not read.
			key=Arrays.copyOf(key, factorSpecs()[0]); 
			// The factor is fixed at 1, and turns is stored unchecked.
			Key k=new Key(key, transformation, 1, turns, KeyType.SECRET, this, null);
			 ks.put(k);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ks;
	}
	
	@Override
	public Data encrypt(Key key, Data dPack, ICipher.ICallback callback) {
		SecretKeySpec secretKey=new SecretKeySpec(key.unpack(), "AES");
		Data result=null;
		try {
			javax.crypto.Cipher c=javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKey);
			// PKCS5 always adds padding: 20 bytes become 32, and empty input becomes 16.
			result=new Data(c.doFinal(dPack.unpack()), dPack.factor());
		}catch(Exception ex) {
			System.out.println("Error while encrypting: "+ex.toString());
		}
		return result;
	}

	@Override
	public Data decrypt(Key key, Data dPack, ICipher.ICallback callback) {
		SecretKeySpec secretKey=new SecretKeySpec(key.unpack(), "AES");
		Data result=null;
		try {
			// This differs from the encrypt string only in case, and JCA matches transformation
			// names case-insensitively.
			javax.crypto.Cipher c=javax.crypto.Cipher.getInstance("AES/ECB/PKCS5PADDING");
			c.init(javax.crypto.Cipher.DECRYPT_MODE, secretKey);
			// Bad padding from a wrong key or altered input is caught, and null is returned.
			result=new Data(c.doFinal(dPack.unpack()), dPack.factor());
		}catch(Exception ex) {
			System.out.println("Error while decrypting: "+ex.toString());
		}
		return result;
	}
}
