/*
 * Keeps an AES key as the key phrase's own bytes, padded with 'X', rather than as a digest.
 * decrypt uses the single transformation in ALGORITHM, so transformations() returns null and the
 * key's transformation index is never read. encrypt hands back the Data it was given.
 */
package xy4d.java.cipher;

import javax.crypto.spec.SecretKeySpec;

import xy4d.java.data.Data;
import xy4d.java.engine.Engine;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;
import xy4d.java.util.Utils;

public class AESCBCCipherOLD extends Cipher {
	private static final long serialVersionUID = 1L;
	public static final String ALGORITHM="AES/CBC/PKCS5PADDING";
	
	@Override
	public String title() { return "AES CBC PKCS5"; }

	@Override
	public String description() { return "Good for encrypting large amounts of data at higher speeds"; }

	@Override
	public Type getType() { return Type.SYMMETRIC; }

	@Override
	public String[] transformations() { return null; }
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
		String keyPhrase2=conformKeyPhrase(keyPhrase);
		int factor2=conformFactor(factor);
		conformVector(vector);
		long turns2=conformTurns(turns);
		conformExponent(exp);
		// padRight gets width vectorSpecs()[2]/8 = 128/8 = 16 and fill 'X'. AES accepts only 16,
		// 24 or 32 key bytes, so the padded phrase must end at one of those lengths.
		keyPhrase2=Utils.Strings.padRight(keyPhrase2, vectorSpecs()[2]/8, 'X');
		KeySet ks=new KeySet();
		// getBytes() with no charset uses the platform default, so a non-ASCII phrase can give
		// different key bytes on different platforms. Unlike the other ciphers here, the conformed
		// factor goes into the Key.
		Key k=new Key(keyPhrase2.getBytes(), transformation, factor2, turns2, KeyType.SECRET, this, null); 
		ks.put(k);
		return ks;
	}

	@Override
	public Data encrypt(Key key, Data dPack, ICipher.ICallback callback) {
		return dPack;
	}

	@Override
	public Data decrypt(Key key, Data dPack, ICipher.ICallback callback) {
		try {
			SecretKeySpec skey=new SecretKeySpec(key.unpack(), ALGORITHM);
			javax.crypto.Cipher c=javax.crypto.Cipher.getInstance(ALGORITHM);
			c.init(javax.crypto.Cipher.DECRYPT_MODE, skey);
			// The plaintext is written back into dPack, and that same object is returned; on any
			// exception the stack trace is printed and null comes back.
			dPack.setPack(c.doFinal(dPack.unpack()), dPack.factor());
		}catch(Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return dPack;
	}

}
