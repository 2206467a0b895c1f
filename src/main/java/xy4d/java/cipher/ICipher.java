/*
 * Contract for a cipher: encrypt or decrypt a Data with a Key while reporting through ICallback,
 * and generate a KeySet from a phrase and numeric settings. The spec getters return int arrays
 * (default, minimum, maximum) that Cipher's conform helpers use to clamp those settings.
 */
package xy4d.java.cipher;

import java.io.Serializable;

import xy4d.java.data.Data;
import xy4d.java.engine.Engine;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;

public interface
ICipher
  extends Serializable {

	  Data encrypt(Key k, Data data, ICallback callback);

	  Data decrypt(Key k, Data data, ICallback callback);

	  KeySet generate_keys( String keyPhrase, int transformation, int exp, int vector, int factor, long turns, Engine.Mode mode, OnGenerateKeyListener listener);

	  int[] vectorSpecs();
	  int[] factorSpecs();
	  int[] turnSpecs();

	  int[] keyPhraseSpecs();
	  int[] exponentSpecs();
	  String title();
	  String description();
	  String[] transformations();
	  String[] modes();
	  String[] paddings();
	  Cipher.Type getType();
	  
	  public interface ICallback {
	    public void onResults(int resultCode, String msg);
	    public void onComplete(Data obj);
	    public void percentComplete(float percent);
	  } 
	  public interface OnChangeListener {
	    public void onChange(Data data);

	  }
	
}
