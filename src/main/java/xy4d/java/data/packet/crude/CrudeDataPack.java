package xy4d.java.data.packet.crude;

import java.util.HashMap;
import java.util.Map;

import xy4d.java.util.Utils;

/**
 * Collects packets by their num index until all total of them have arrived.
 */
public class CrudeDataPack {
	private HashMap<Integer, CrudePacket> map = new HashMap<Integer, CrudePacket>();	

	private boolean complete = false;
	private int dataSize = 0;
	/**
	 * Stays -1 until the first accepted packet fixes the total for this pack.
	 */
	private int expectedTotal = -1;
	private ICrudeDataPack icdp = null;
	
	/**
	 * Used to notify when this data-pack is complete, meaning it is now containing all
	 *  packets from beginning (0) to end (max), missing no packets inbetween either.
	 *
	 */
	public interface ICrudeDataPack {
		
		void onComplete(CrudeDataPack dPack);
		
		void onComplete(byte[] data);
		
	}
	
	/**
	 * Default constructor for CrudeDataPack.
	 */
	public CrudeDataPack() {
		
	}
	
	/**
	 * Used if a valid list of CrudePackets has already been created, then apply them to a CrudeDataPack, which can work as a container for the packets.
	 * @param map
	 */
	public CrudeDataPack(HashMap<Integer, CrudePacket> map) {
		this.setMap(map);
	}
	
	/**
	 * Used if a valid list of CrudePackets has already been created, then apply them to a CrudeDataPack, which can work as a container for the packets.
	 * 
	 * @param map
	 * @param icdp
	 */
	public CrudeDataPack(HashMap<Integer, CrudePacket> map, ICrudeDataPack icdp) {
		this.icdp = icdp;
		this.setMap(map);
	}
	
	/**
	 * Used for add-packet-constructing schemes.
	 * 
	 * @param icdp
	 */
	public CrudeDataPack(ICrudeDataPack icdp) {
		this.icdp = icdp;
	}
	
	/**
	 * Sets the packet map; a non-empty map marks this pack as complete.
	 * 
	 * @param map
	 */
	public void setMap(HashMap<Integer, CrudePacket> map) {
		this.map = map;
		
		if (!map.isEmpty()) {
			this.complete = true;
		}
	}
	
	/**
	 * Gets the map.
	 * @return
	 */
	public HashMap<Integer, CrudePacket> getMap() {
		return this.map;
	}
	
	
	/**
	 * Adds a packet and notifies the listener once all packets have arrived.
	 */
	public void add(CrudePacket packet) {
		int total = packet.getTotal();
		int num = packet.getNum();
		// Drops packets whose index falls outside 0..total-1, or whose total is not positive.
		if (total <= 0 || num < 0 || num >= total) {
			return;
		}
		// Later packets that claim a different total are dropped.
		if (this.expectedTotal < 0) {
			this.expectedTotal = total;
		} else if (this.expectedTotal != total) {
			return;
		}
		
		// A duplicate index replaces the stored packet but is not counted again in dataSize.
		if (map.put(num, packet) == null) {
			this.setDataSize(this.getDataSize() + packet.getData().length);
		}
		
		// Once full, every later accepted add, duplicates included, calls onComplete again.
		if (map.size() >= this.expectedTotal) {
			this.complete = true;
			
			if (this.icdp != null) {
				this.icdp.onComplete(this);
			}
			
		}
		
	}
	
	public CrudePacket get(int key) {
		return this.map.get(key);
	}
	
	public byte[] output_regardless() {
		// Keys are used as array indexes, so they must run 0..size-1 without gaps. A map built by
		// setMap with other keys throws ArrayIndexOutOfBoundsException.
		byte[][] data = new byte[this.map.size()][];
		for (Map.Entry<Integer, CrudePacket> entry : this.map.entrySet()) {
			data[entry.getKey()] = entry.getValue().getData();
		}
		
		return Utils.ByteUtils.merge_chunks2(data);
	}
	
	public boolean isComplete() {
		return this.complete;
	}
	
	public static CrudeDataPack fromMap(HashMap<Integer, CrudePacket> map) {
		return new CrudeDataPack(map);
	}
	
	public static CrudeDataPack fromMap(HashMap<Integer, CrudePacket> map, ICrudeDataPack icdp) {
		return new CrudeDataPack(map, icdp);
	}
	
	public int getDataSize() {
		return this.dataSize;
	}
	
	private void setDataSize(int size) {
		this.dataSize = size;
	}
}
