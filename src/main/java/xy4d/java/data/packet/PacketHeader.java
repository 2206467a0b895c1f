/*
 * Base header that stores only a capacity given at construction; size() always returns that
 * capacity, so every header is treated as fixed length.
 */
package xy4d.java.data.packet;

public abstract class PacketHeader implements IPacket.IPacketHeader {
	
	private int capacity;
	
	public PacketHeader(int capacity) {
		this.setCapacity(capacity);
	}
	
	// Access methods.
	@Override
	public int capacity() {
		return this.capacity;
	}
	
	private void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	
	
	// Override methods.
	@Override
	public int size() {
		return this.capacity();
	}
	
}
