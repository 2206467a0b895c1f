/*
 * Contract for a packet and its nested header: each reports a capacity and a size and converts to
 * and from a byte array.
 */
package xy4d.java.data.packet;

public interface IPacket {
	// Public access methods.
	IPacketHeader packetHeader();
	byte[] toByteArray();
	IPacket fromByteArray(byte[] array);
	int capacity();
	int size();
	
	
	// Nested types.
	public interface IPacketHeader {
		
		int capacity();
		int size();
		byte[] toByteArray();
		IPacketHeader fromByteArray(byte[] array);
	}

}
