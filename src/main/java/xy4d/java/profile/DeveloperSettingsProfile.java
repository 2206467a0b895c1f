/*
 * Empty developer settings class, unrelated to the Profile hierarchy.
 */
package xy4d.java.profile;

public class DeveloperSettingsProfile {

}
