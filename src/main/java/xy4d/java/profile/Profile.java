/*
 * Abstract serializable profile base with a fixed serial version id.
 */
package xy4d.java.profile;

public abstract class Profile implements IProfile {
	private static final long serialVersionUID = 1L;
}
