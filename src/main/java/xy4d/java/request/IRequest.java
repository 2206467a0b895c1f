/*
 * Marker interface that makes requests Serializable.
 */
package xy4d.java.request;

import java.io.Serializable;

public interface IRequest extends Serializable {

}
