/*
 * Marker interface that makes every profile Serializable.
 */
package xy4d.java.profile;

import java.io.Serializable;

public interface IProfile extends Serializable {

}
