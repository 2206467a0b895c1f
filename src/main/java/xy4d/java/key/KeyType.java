package xy4d.java.key;

/**
 * The kinds of key. Key strings store the ordinal, so the order stays PRIVATE, PUBLIC, SECRET.
 */
public enum KeyType {
	PRIVATE("Private"),
	PUBLIC("Public"),
	SECRET("Secret");

	private final String name;

	KeyType(String name) {
		this.name = name;
	}

	/**
	 * One fixed display name per constant, so callers may compare it with ==.
	 */
	public String getName() {
		return name;
	}
}
