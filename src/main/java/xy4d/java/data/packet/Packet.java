/*
 * Base packet holding a header, a byte payload and a capacity fixed at construction; subclasses
 * may replace the header, while the payload can be set by anyone.
 */
package xy4d.java.data.packet;

public abstract class Packet implements IPacket {
	// Fields.
	private int capacity;
	private IPacketHeader pHeader;
	private byte[] data;
	
	
	protected Packet(int capacity, IPacketHeader pHeader) {
		this.setPacketHeader(pHeader);
		this.setCapacity(capacity);
	}
	
	
	// Override methods.
	@Override
	public IPacketHeader packetHeader() {
		return this.pHeader;
	}
	
	
	protected void setPacketHeader(IPacketHeader pHeader) {
		this.pHeader = pHeader;
	}
	
	public byte[] getData() {
		return this.data;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}
	
	
	@Override
	public int capacity() {
		return this.capacity;
	}
	
	private void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	
	
	@Override
	public int size() {
		// Adds the header's capacity, not its size, to the payload length; for example, header
		// capacity 12 and 100 data bytes give 112. The data must be set first, because getData()
		// returns null until setData is called.
		return (this.packetHeader().capacity() + this.getData().length);
	}
}
