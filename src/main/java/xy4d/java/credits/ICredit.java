/*
 * Read-only view of a credit: its amount, server and client hashes, timestamps and credit hash,
 * and serializable.
 */
package xy4d.java.credits;

import java.io.Serializable;

public interface ICredit extends Serializable{
	
	public abstract long amount();
	public abstract byte[] serverHash();
	public abstract byte[] clientHash();
	public abstract long expires();
	public abstract long created();
	public abstract byte[] creditHash();
	
}
