/*
 * Holds a header's id, packet number and total packet count as values of one type T, behind plain
 * getters and setters.
 */
package xy4d.java.data.packet.generic;

import xy4d.java.data.packet.PacketHeader;

public abstract class GenericPacketHeader<T> extends PacketHeader implements IGenericPacket.IGenericPacketHeader<T> {
	private T id;
	private T num;
	private T total;

	/**
	 * Only the id and total are set here, so the packet number stays null until a subclass or
	 * caller sets it.
	 */
	protected GenericPacketHeader(int capacity, T fileId, T totalPacks) {
		super(capacity);
		setId(fileId);
		setTotalPackets(totalPacks);
	}

	@Override
	public T getId() {
		return this.id;
	}

	public void setId(T fileId) {
		this.id = fileId;
	}

	@Override
	public T getPacketNumber() {
		return this.num;
	}

	public void setPacketNumber(T packetNumber) {
		this.num = packetNumber;
	}

	@Override
	public T getTotalPackets() {
		return this.total;
	}

	public void setTotalPackets(T packets) {
		this.total = packets;
	}
}
