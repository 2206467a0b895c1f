/*
 * Abstract packet base that requires its header to be a primitive packet header.
 */
package xy4d.java.data.packet.primitive;

import xy4d.java.data.packet.Packet;

public abstract class PrimitivePacket extends Packet implements IPrimitivePacket {
	protected PrimitivePacket(int capacity, IPrimitivePacketHeader pHeader) {
		super(capacity, pHeader);
	}
}
