/*
 * Interpreter subclass that only passes its packet to the parent constructor.
 */
package xy4d.java.data.packet;

public class SmsPacketInterpreter extends PacketInterpreter {

	public SmsPacketInterpreter(IPacket packet) {
		super(packet);
	}

	
}
