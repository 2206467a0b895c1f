/*
 * Derives an AES key from a key phrase by SHA-1 and offers CBC and ECB, each with or without PKCS5
 * padding, chosen per key by its transformation index. The key is kept as a serialized
 * SecretKeySpec. In CBC, encrypt lets the cipher pick a fresh IV and prefixes it to the
 * ciphertext; decrypt splits it off again, so its input must be exactly what encrypt produced.
 * Failures print a message to standard output and return null.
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

public class AESCipher extends Cipher {
	private static final long serialVersionUID = 1L;
	public static final String ALGORITHM = "AES";
	
	@Override
	public String title() { return "AES"; }
	@Override
	public String description() { return "Good for encrypting large amounts of data at higher speeds"; }
	@Override
	public Type getType() { return Type.SYMMETRIC; }
	@Override
	public String[] transformations() { return new String[]{"AES/CBC/NoPadding", "AES/CBC/PKCS5Padding","AES/ECB/NoPadding", "AES/ECB/PKCS5Padding"}; }
	@Override
	public String[] modes() { return null; }
	@Override
	public String[] paddings() { return null; }
	
	@Override
	public int[] factorSpecs() { return new int[]{1, 1, 1}; }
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
		// Only turns is conformed; the phrase and vector are used as given.
		long turns2=conformTurns(turns);
		KeySet ks=new KeySet();
		try {
			byte[] key=keyPhrase.getBytes("UTF-8");
			MessageDigest sha=MessageDigest.getInstance("SHA-1");
			key=sha.digest(key);
			// The 20-byte digest is cut to vector/8 bytes: 128 gives 16.
			key=Arrays.copyOf(key, vector / 8); // use only the first vector bits
			
			SecretKeySpec secretKey = new SecretKeySpec(key, ALGORITHM);
			// The factor is fixed at 1, whatever argument was passed.
			Key k=new Key(Utils.Obj.toByteArray(secretKey),transformation, 1, turns2, KeyType.SECRET, this, null); 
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
		// The deserialization and cast sit outside the try, so bad key bytes reach the caller as
		// an exception rather than as null.
		SecretKeySpec secretKey=(SecretKeySpec) Utils.Obj.fromByteArray(key.unpack());
		Data result=null;
		try {
			javax.crypto.Cipher c=javax.crypto.Cipher.getInstance(transformations()[key.transformation()]);
			c.init(javax.crypto.Cipher.ENCRYPT_MODE, secretKey);
			// CBC picks a random IV: it goes in front of the data, where decrypt reads it back.
			byte[] iv=c.getIV() != null ? c.getIV() : new byte[0];
			// Example: 20 bytes with index 1 (CBC, PKCS5) give a 16-byte IV plus 32 ciphertext
			// bytes, 48 in all.
			result=new Data(Utils.ByteUtils.merge_chunks2(new byte[][]{iv, c.doFinal(dPack.unpack())}), dPack.factor());
		}catch(Exception ex) {
			System.out.println("Error while encrypting: "+ex.toString());
		}
		return result;
	}

	@Override
	public Data decrypt(Key key, Data dPack, ICipher.ICallback callback) {
		SecretKeySpec secretKey=(SecretKeySpec) Utils.Obj.fromByteArray(key.unpack());
		Data result=null;
		try {
			javax.crypto.Cipher c=javax.crypto.Cipher.getInstance(transformations()[key.transformation()]);
			byte[] data=dPack.unpack();
			// The IV length is the block size, 16, for both CBC entries and 0 for ECB. It is
			// chosen by the transformation name, so the index must match the one used to encrypt.
			int ivLength=transformations()[key.transformation()].contains("CBC") ? c.getBlockSize() : 0;
			c.init(javax.crypto.Cipher.DECRYPT_MODE, secretKey, ivLength > 0 ? new IvParameterSpec(data, 0, ivLength) : null);
			// For the 48 bytes above, bytes 0 to 15 form the IV and 32 bytes from offset 16
			// decrypt back to the 20 original bytes. CBC input shorter than 16 bytes makes
			// IvParameterSpec throw, which is caught and gives null.
			result=new Data(c.doFinal(data, ivLength, data.length - ivLength), dPack.factor());
		}catch(Exception ex) {
			System.out.println("Error while decrypting: "+ex.toString());
		}
		return result;
	}

}
