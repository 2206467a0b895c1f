/*
 * Concrete profile with no fields, serializable through Profile and IProfile.
 */
package xy4d.java.profile;

public class SettingsProfile extends Profile {
	private static final long serialVersionUID = 1L;
}
