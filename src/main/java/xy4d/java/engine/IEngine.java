/*
 * Declares four process overloads that run data through one key or a key chain, with an explicit
 * cipher and mode or with both taken from the key.
 */
package xy4d.java.engine;

import xy4d.java.cipher.ICipher;
import xy4d.java.data.Data;
import xy4d.java.key.Key;
import xy4d.java.key.KeyChain;

public interface IEngine {
	public Data process(Key key, Data dPack, ICipher method, Engine.Mode mode, ICallback callback);
	public Data process(KeyChain kChain, Data dPack, ICipher method, Engine.Mode mode, ICallback callback);
	public Data process(Key key, Data dPack, ICallback callback);
	public Data process(KeyChain kChain, Data dPack, ICallback callback);
	
	/**
	 * Engine forwards each cipher callback here and, for a key chain, calls onComplete once more
	 * after all keys have run.
	 */
	public interface ICallback {
		public void percentComplete(float percent);
		public void onResults(int resultCode, String msg);
		public void onComplete(Data dPack);
	}
}
