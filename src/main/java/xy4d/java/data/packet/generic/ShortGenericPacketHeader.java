/*
 * Encodes a header as three big-endian shorts in a fixed 6-byte layout: id, packet number, total.
 */
package xy4d.java.data.packet.generic;

import java.nio.ByteBuffer;

public class ShortGenericPacketHeader extends GenericPacketHeader<Short> {
	protected ShortGenericPacketHeader(Short fileId, Short totalPack) {
		super(6, fileId, totalPack);
		// A new packet is number 0 until it is given its own.
		setPacketNumber((short) 0);
	}

	@Override
	public byte[] toByteArray() {
		// Example: id 1, number 2, total 3 gives bytes 00 01 00 02 00 03.
		ByteBuffer bb = ByteBuffer.allocate(capacity());
		bb.putShort(getId());
		bb.putShort(getPacketNumber());
		bb.putShort(getTotalPackets());
		return bb.array();
	}

	@Override
	public IGenericPacket.IGenericPacketHeader<Short> fromByteArray(byte[] b) {
		// Reads the fields in the same order toByteArray writes them; fewer than 6 bytes makes
		// getShort throw BufferUnderflowException.
		ByteBuffer bb = ByteBuffer.wrap(b);

		Short id = bb.getShort();
		Short num = bb.getShort();
		Short total = bb.getShort();

		setId(id);
		setPacketNumber(num);
		setTotalPackets(total);

		return this;
	}
}
