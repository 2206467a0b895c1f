/*
 * Abstract header base that only passes its byte capacity to the shared packet header.
 */
package xy4d.java.data.packet.primitive;

import xy4d.java.data.packet.PacketHeader;

public abstract class PrimitivePacketHeader extends PacketHeader implements IPrimitivePacket.IPrimitivePacketHeader {
	public PrimitivePacketHeader(int capacity) {
		super(capacity);
	}
}
