/*
 * Keeps keys in a list in the order they are added, allowing duplicates and nulls, and reads them
 * back by position.
 */
package xy4d.java.key;

import java.util.ArrayList;

public class KeyChain {
	private ArrayList<Key> kChain = null;

	public KeyChain() {
		kChain = new ArrayList<Key>();
	}

	public KeyChain(Key[] key) {
		kChain = new ArrayList<Key>();
		add(key);
	}

	public void add(Key key) {
		kChain.add(key);
	}

	public void add(Key[] key) {
		for (Key k : key) {
			add(k);
		}
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to length() - 1.
	 */
	public Key getKey(int index) {
		return kChain.get(index);
	}

	public int length() {
		return kChain.size();
	}

	private ArrayList<Key> getKeyChain() {
		return this.kChain;
	}

	public final static byte[] export(KeyChain keyChain) {
		return null;
	}

	public final static KeyChain load(byte[] bytesArray) {
		return null;
	}
}
