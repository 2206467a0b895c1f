/*
 * Writes a short-keyed header followed by payload bytes into one buffer, and reads them back by
 * splitting a byte array at the header's size.
 */
package xy4d.java.data.packet.generic;

import java.nio.ByteBuffer;

public class ShortGenericPacket extends GenericPacket<Short> {
	protected ShortGenericPacket(int capacity, short fileId, short totalPack) {
		super(capacity, new ShortGenericPacketHeader(fileId, totalPack));
	}

	@Override
	public byte[] toByteArray() {
		// Unused bytes after the data stay zero; header plus data longer than capacity makes put
		// throw BufferOverflowException.
		ByteBuffer bb = ByteBuffer.allocate(capacity());
		bb.put(packetHeader().toByteArray());
		bb.put(getData());
		return bb.array();
	}

	@Override
	public IGenericPacket<Short> fromByteArray(byte[] b) {
		ByteBuffer bb = ByteBuffer.wrap(b);

		byte[] bPHead = new byte[packetHeader().capacity()];
		bb.get(bPHead);
		// The split point comes from the current header's capacity, 6 bytes here.
		setPacketHeader((new ShortGenericPacketHeader((short) 0, (short) 0)).fromByteArray(bPHead));

		// Everything after the header, padding included, becomes data.
		byte[] bData = new byte[bb.remaining()];
		bb.get(bData);
		setData(bData);

		return this;
	}
}
