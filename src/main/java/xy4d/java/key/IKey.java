/*
 * Views a key as IData that also carries its type, turn count, engine mode, cipher and integer
 * settings.
 */
package xy4d.java.key;

import xy4d.java.cipher.ICipher;
import xy4d.java.data.IData;
import xy4d.java.engine.Engine;

public interface IKey extends IData {

	public static interface ICallback {
	}

	public KeyType type();

	public long turns();

	public Engine.Mode mode();

	public ICipher cipher();

	public int factor();

	public int vector();

	public int transformation();

}
