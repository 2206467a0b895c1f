/*
 * Key generation callback with two outcomes: onInvalid with a message, or onValid.
 */
package xy4d.java.cipher;

public interface OnGenerateKeyListener {
	public void onInvalid(String msg);


	public void onValid();

}
