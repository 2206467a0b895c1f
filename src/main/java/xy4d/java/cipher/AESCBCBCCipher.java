/*
 * Derives an AES key from a key phrase by SHA-1 and runs AES in CBC mode through the provider
 * registered as "BC". generate_keys stores the key as a serialized SecretKeySpec object. encrypt
 * and decrypt deserialize that object, choose the transformation by the key's index into
 * transformations(), and build an IvParameterSpec of key.factor() bytes. Any failure in encrypt or
 * decrypt prints the stack trace and returns null.
 */
package xy4d.java.cipher;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import xy4d.java.data.Data;
import xy4d.java.engine.Engine;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;
import xy4d.java.util.Utils;

public class AESCBCBCCipher extends Cipher {
	private static final long serialVersionUID = 1L;
	public static final String PROVIDER = "BC";
	public static final String ALGORITHM = "AES";
	
	@Override
	public String title() { return "AES CBC"; }
	@Override
	public String description() { return "Good for encrypting large amounts of data at higher speeds"; }
	@Override
	public Type getType() { return Type.SYMMETRIC; }
	@Override
	public String[] transformations() { return new String[]{"AES/CBC/NoPadding", "AES/CBC/PKCS5Padding"}; }
	@Override
	public String[] modes() { return null; }
	@Override
	public String[] paddings() { return null; }
	
	@Override
	public int[] factorSpecs() { return new int[]{128, 128, 128}; }
	@Override
	public int[] exponentSpecs()  { return new int[3]; }
	@Override
	public int[] turnSpecs()   { return new int[]{1, 1, -1}; }
	@Override
	public int[] keyPhraseSpecs() { return new int[]{1, 1, -1}; }
	@Override
	public int[] vectorSpecs()   { return new int[]{128, 128, 128}; }

	@Override
	public KeySet generate_keys(String keyPhrase, int transformation, int exp, int vector, int factor, long turns, Engine.Mode mode, OnGenerateKeyListener onGenerateKeyListener) {		
		String keyPhrase2=conformKeyPhrase(keyPhrase);
		long turns2=conformTurns(turns);
		int vector2=conformVector(vector);
		conformFactor(factor);
		KeySet ks=new KeySet();
		try {
			byte[] key=keyPhrase2.getBytes("UTF-8");
			MessageDigest sha=MessageDigest.getInstance("SHA-1");
			// SHA-1 always yields 20 bytes, and copyOf keeps vector2/8 of them, so 128 gives a
			// 16-byte AES-128 key; a length above 20 would be filled with zero bytes.
			key=sha.digest(key);
			key=Arrays.copyOf(key, vector2 / 8); // use only the first conformed-vector bits
			
			SecretKeySpec secretKey = new SecretKeySpec(key, ALGORITHM);
			// The stored bytes are the Java serialization of the SecretKeySpec, not the raw key,
			// so encrypt and decrypt must rebuild it with Utils.Obj.fromByteArray and a cast.
			Key k=new Key(Utils.Obj.toByteArray(secretKey),transformation, vector2/8, turns2, KeyType.SECRET, this, null); 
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
		// Input is repacked with factorSpecs()[0], which is 128 here.
		Data data=Data.pack(dPack.unpack(), factorSpecs()[0]);
		try {
			SecretKeySpec skey=(SecretKeySpec) Utils.Obj.fromByteArray(key.unpack());
			IvParameterSpec iv=new IvParameterSpec(Arrays.copyOf(Utils.Obj.toByteArray(skey), key.factor()));
			// Index 0 is NoPadding, so input must be a multiple of 16 bytes or doFinal throws;
			// index 1 pads, turning 20 bytes into 32. An index out of range, or no registered BC
			// provider, is caught below and gives null.
			javax.crypto.Cipher c=javax.crypto.Cipher.getInstance(transformations()[key.transformation()], PROVIDER);
			c.init(javax.crypto.Cipher.ENCRYPT_MODE, skey, iv);
			data.setPack(c.doFinal(data.unpack()), data.factor());
		}catch(Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return data;
	}

	@Override
	public Data decrypt(Key key, Data dPack, ICipher.ICallback callback) {
		// Decryption only recovers the input with the same key and the same transformation index
		// used by encrypt.
		Data data=Data.pack(dPack.unpack(), factorSpecs()[0]);
		try {
			SecretKeySpec skey=(SecretKeySpec) Utils.Obj.fromByteArray(key.unpack());
			IvParameterSpec iv=new IvParameterSpec(Arrays.copyOf(Utils.Obj.toByteArray(skey), key.factor()));
			javax.crypto.Cipher c=javax.crypto.Cipher.getInstance(transformations()[key.transformation()],PROVIDER);
			c.init(javax.crypto.Cipher.DECRYPT_MODE, skey, iv);
			data.setPack(c.doFinal(data.unpack()), data.factor());
		}catch(Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return data;
	}

}
