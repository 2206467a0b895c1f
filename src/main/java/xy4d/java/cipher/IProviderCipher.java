package xy4d.java.cipher;

import java.io.Serializable;

import xy4d.java.data.Data;
import xy4d.java.engine.Engine;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;

public interface
IProviderCipher
  extends Serializable {

	  Data encrypt(Key k, Data data, ICallback callback);

	  Data decrypt(Key k, Data data, ICallback callback);

	  KeySet generate_keys( String passPhrase, int transformation, int exp, int blockSize, long turns, Engine.Mode mode, OnGenerateKeyListener listener);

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
	    public void onError(String msg);
	    public void onComplete(Data obj);
	    public void percentComplete(float percent);
	    public void onChange(Data data);
	  } 
	  
	  /**
	   * Interface definition for a callback to be invoked when an {@link xy4d.java.data.Data}'s data are
	   * changed.
	   */
	  public interface OnChangeListener {
	    /**
	     * Called when the data changed.
	     *
	     * @param data the Data whose buffer was modified.
	     */
	    public void onChange(Data data);

	  }
	
}
