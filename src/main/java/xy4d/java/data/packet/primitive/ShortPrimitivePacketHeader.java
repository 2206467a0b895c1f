/*
 * Reports a fixed size of 6 bytes, and capacity returns that same size rather than whatever the
 * base class stores.
 */
package xy4d.java.data.packet.primitive;

public class ShortPrimitivePacketHeader extends PrimitivePacketHeader {
	protected ShortPrimitivePacketHeader(Short fileId, Short totalPack) {
		super(6);
	}

	@Override
	public int size() {
		return 6;
	}

	@Override
	public int capacity() {
		return this.size();
	}

	@Override
	public byte[] toByteArray() {
		return null;
	}

	@Override
	public IPrimitivePacket.IPrimitivePacketHeader fromByteArray(byte[] b) {
		return null;
	}
}
