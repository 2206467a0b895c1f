/*
 * Narrows the header held by the base packet to a typed generic header, so the id, number and
 * total read as T.
 */
package xy4d.java.data.packet.generic;

import xy4d.java.data.packet.Packet;

public abstract class GenericPacket<T> extends Packet implements IGenericPacket<T> {
	@SuppressWarnings("unchecked")
	public IGenericPacketHeader<T> packetHeader() {
		return (IGenericPacketHeader<T>) super.packetHeader();
	}

	public GenericPacket(int capacity, IGenericPacketHeader<T> pHeader) {
		super(capacity, pHeader);
	}
}
