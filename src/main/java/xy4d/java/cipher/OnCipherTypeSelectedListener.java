/*
 * Callback that receives the chosen Cipher.Type through its single onSelected method.
 */
package xy4d.java.cipher;

public interface
OnCipherTypeSelectedListener {
  public void onSelected(Cipher.Type type);
}
