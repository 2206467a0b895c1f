/*
 * Contract for a serializable pack that exposes its packets keyed by string.
 */
package xy4d.java.data.packet;

import java.io.Serializable;
import java.util.HashMap;

public interface IDataPack<P extends IPacket> extends Serializable {
	// Public access methods.
	HashMap<String, P> getMap();
}
