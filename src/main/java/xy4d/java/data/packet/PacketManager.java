/*
 * Keeps one class-wide map of data packs keyed by string, shared by every instance.
 */
package xy4d.java.data.packet;

import java.util.HashMap;

public class PacketManager {
	// Fields.
	private static HashMap<String, DataPack<?>> map = new HashMap<String, DataPack<?>>();
	
	
	
}
