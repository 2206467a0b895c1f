/*
 * Abstract container that keeps packets of one type P in a string-keyed map, which it exposes
 * through IDataPack; subclasses decide how packets are added and how they are looked up by key.
 */
package xy4d.java.data.packet;

import java.util.HashMap;

import xy4d.java.util.Utils;

public abstract class DataPack<P extends Packet> implements IDataPack<P> {

	private static final long serialVersionUID = 1L;
	private P packet;
	private HashMap<String, P> map = new HashMap<String, P>();
	
	@SuppressWarnings("unused")
	private DataPack() {
		
	}
	public DataPack(byte[] data) {
		this();
		
	}
	
	@Override
	public HashMap<String, P> getMap() {
		return this.map;
	}
	
	@SuppressWarnings("unchecked")
	private P[] split(byte[] data) {
		// The chunk size is the packet capacity minus the header capacity, so that each chunk plus
		// a header fits inside one packet.
		Utils.ByteUtils.splitChunks(data, packet.capacity()-packet.packetHeader().capacity());
		return null;
	}
	
	public abstract void add(P packet);
	
	public abstract P get(String key);
	
	
}
