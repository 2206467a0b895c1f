/*
 * Callback that receives the chosen ICipher through its single onSelected method.
 */
package xy4d.java.cipher;

public interface
OnCipherSelectedListener {
  public void onSelected(ICipher cipher);
}
