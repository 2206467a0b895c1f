package xy4d.java.data.packet.generic;

import xy4d.java.data.packet.DataPack;

public class GenericDataPack<P extends GenericPacket<?>> extends DataPack<P> {
	private static final long serialVersionUID = 1L;

	public GenericDataPack(byte[] b) {
		super(b);
	}

	@Override
	public void add(P chunk) {
		// Packets are keyed by the text of their header's packet number.
		getMap().put(String.valueOf(chunk.packetHeader().getPacketNumber()), chunk);
	}

	@SuppressWarnings("unchecked")
	@Override
	public P get(String packetNumber) {
		return (P) getMap().get(packetNumber);
	}
}
