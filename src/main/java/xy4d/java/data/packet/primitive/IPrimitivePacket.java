/*
 * Declares a packet and header pair that each rebuild themselves from a byte array.
 */
package xy4d.java.data.packet.primitive;

import xy4d.java.data.packet.IPacket;

public interface IPrimitivePacket extends IPacket {
	public IPrimitivePacket fromByteArray(byte[] b);

	public interface IPrimitivePacketHeader extends IPacketHeader {
		public IPrimitivePacketHeader fromByteArray(byte[] b);
	}
}
