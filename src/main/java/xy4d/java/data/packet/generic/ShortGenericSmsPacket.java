/*
 * Fixes a short-keyed generic packet at 160 bytes, header included.
 */
package xy4d.java.data.packet.generic;

public class ShortGenericSmsPacket extends ShortGenericPacket {
	protected ShortGenericSmsPacket(short fileId, short totalPacket) {
		super(160, fileId, totalPacket);
	}
}
