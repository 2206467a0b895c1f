/*
 * Abstract holder for a single packet to interpret; the packet is set at construction and can be
 * swapped later through setPacket.
 */
package xy4d.java.data.packet;

public abstract class PacketInterpreter {

	// Fields.
	private IPacket packet;
	
	
	public PacketInterpreter(IPacket packet) {
		this.setPacket(packet);
	}
	
	
	// Access methods.
	public IPacket getPacket() {
		return this.packet;
	}
	
	public void setPacket(IPacket packet) {
		this.packet = packet;
	}
	
	
}
