package xy4d.java.data.packet.crude;

import java.util.HashMap;

/**
 * Keeps one CrudeDataPack per packet id. Packs are never removed, so a reused id joins the old
 * pack.
 */
public class CrudePacketReceiver {
	private HashMap<Integer, CrudeDataPack> map = new HashMap<Integer, CrudeDataPack>();
	/**
	 * Shared by every pack. It reads icpr when called, so it sees the value set in the
	 * constructor.
	 */
	public CrudeDataPack.ICrudeDataPack icdp = new CrudeDataPack.ICrudeDataPack() {
		
		@Override
		public void onComplete(CrudeDataPack dPack) {
			// icpr must be non-null, or completing a pack throws NullPointerException.
			icpr.onComplete(dPack);
		}
		
		@Override
		public void onComplete(byte[] data) {
			
		}
	};
	private ICrudePacketReceiver icpr;
	
	public CrudePacketReceiver(ICrudePacketReceiver icpr)
	{
		this.icpr = icpr;
	}
	
	/**
	 * Used to receive from a CrudePacket.
	 * @param buf
	 * @return
	 */
	public static CrudePacket receive(byte[] buf) {
		return CrudePacket.fromByteArray(buf);
	}
	
	/**
	 * Put a packet into an instantiated receiver instance.
	 * @param packet
	 */
	public void put(CrudePacket packet) {
		// The first packet seen for an id creates its pack.
		if (!map.containsKey(packet.getId())) {
			map.put(packet.getId(), new CrudeDataPack(icdp));
		}
		map.get(packet.getId()).add(packet);
	}
	
	/**
	 * Get a datapack from a packet ID.
	 * @param id
	 * @return
	 */
	public CrudeDataPack get(int id) {
		return map.get(id);
	}
	
	public interface ICrudePacketReceiver {
		void onComplete(CrudeDataPack dPack);
	}
	
}
