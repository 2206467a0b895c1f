/*
 * Callback that receives either an error message or a generated KeySet.
 */
package xy4d.java.cipher;

import xy4d.java.key.KeySet;

public interface
OnValidateListener {
public void onError(String msg);
public void onGenerate(KeySet keySet);
}
