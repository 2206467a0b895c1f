/*
 * Maps each KeyType to at most one Key, so adding a key whose type is already present replaces the
 * earlier key.
 */
package xy4d.java.key;

import java.io.Serializable;
import java.util.HashMap;

public class KeySet implements Serializable {
	private static final long serialVersionUID = 1L;

	private HashMap<KeyType, Key> set = new HashMap<KeyType, Key>();

	public KeySet() {
	}

	public KeySet(Key[] keys) {
		this.put(keys);
	}

	public KeySet put(Key[] keys) {
		for (Key key : keys)
			set.put(key.type(), key);
		return this;
	}

	/**
	 * Returns the key it replaced, or null if there was none.
	 */
	public Key put(Key key) {
		return set.put(key.type(), key);
	}

	public Key get(KeyType type) {
		return set.get(type);
	}

	public int size() {
		return set.size();
	}

	public boolean isEmpty() {
		return set.isEmpty();
	}

	/**
	 * Returns the live map, so changes made to it change this set.
	 */
	public HashMap<KeyType, Key> getSet() {
		return set;
	}
}
