/*
 * A final KeySet that adds only its own serialization version.
 */
package xy4d.java.key;

public final class SystemKeySet extends KeySet {
	private static final long serialVersionUID = 1L;
}
