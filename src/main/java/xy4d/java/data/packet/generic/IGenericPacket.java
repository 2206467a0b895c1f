/*
 * Declares a packet whose header exposes id, packet number and total count typed as T; both packet
 * and header rebuild themselves from bytes.
 */
package xy4d.java.data.packet.generic;

import xy4d.java.data.packet.IPacket;

public interface IGenericPacket<T> extends IPacket {
	public IGenericPacketHeader<T> packetHeader();

	public IGenericPacket<T> fromByteArray(byte[] b);

	public interface IGenericPacketHeader<T> extends IPacketHeader {
		public T getId();

		public T getPacketNumber();

		public T getTotalPackets();

		public IGenericPacketHeader<T> fromByteArray(byte[] b);
	}
}
