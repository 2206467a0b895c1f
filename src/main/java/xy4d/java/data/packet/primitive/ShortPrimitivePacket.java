/*
 * Builds a packet of the given capacity around a six-byte primitive header created from a file id
 * and total count.
 */
package xy4d.java.data.packet.primitive;

public class ShortPrimitivePacket extends PrimitivePacket {
	protected ShortPrimitivePacket(int capacity, short fileId, short totalPack) {
		super(capacity, new ShortPrimitivePacketHeader(fileId, totalPack));
	}

	@Override
	public byte[] toByteArray() {
		return null;
	}

	@Override
	public IPrimitivePacket fromByteArray(byte[] b) {
		return null;
	}
}
