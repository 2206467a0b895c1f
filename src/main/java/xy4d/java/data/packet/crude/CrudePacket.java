package xy4d.java.data.packet.crude;

import java.nio.ByteBuffer;
import java.util.HashMap;

import xy4d.java.util.Utils;

/**
 * Wire layout: id, num and total as 4-byte big-endian ints, then the raw data.
 */
public class CrudePacket {
	private int id;
	private int num;
	private int total;
	private byte[] data;
	
	private CrudePacket(int id, int num, int total, byte[] data) {
		this.setId(id);
		this.setNum(num);
		this.setTotal(total);
		this.setData(data);
	}
	
	
	/**
	 * Three ints give 12 bytes.
	 */
	public static int headerSize() {
		return Integer.BYTES * 3;
	}
	
	/**
	 * The buffer in toByteArray is sized exactly from this.
	 */
	public int size() {
		return CrudePacket.headerSize() + this.getData().length;
	}
	
	
	public int getId() {
		return this.id;
	}
	
	private void setId(int id) {
		this.id = id;
	}
	
	public int getNum() {
		return this.num;
	}
	
	private void setNum(int num) {
		this.num = num;
	}
	
	public int getTotal() {
		return this.total;
	}
	
	private void setTotal(int total) {
		this.total = total;
	}
	
	public byte[] getData() {
		return this.data;
		
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}
	
	
	public byte[] toByteArray() {
		
		// Set the buffer.
		ByteBuffer buffer = ByteBuffer.allocate(this.size());

		// Set the value of the buffer.
		buffer.putInt(this.getId());
		buffer.putInt(this.getNum());
		buffer.putInt(this.getTotal());
		buffer.put(this.getData());
				
		return buffer.array();
	}

	/**
	 * buf must hold at least 12 bytes, or getInt throws BufferUnderflowException.
	 */
	public static CrudePacket fromByteArray(byte[] buf) {

		// Set ByteBuffer by raw-array input.
		ByteBuffer buffer = ByteBuffer.wrap(buf);
		
		int id = buffer.getInt();
		int num = buffer.getInt();
		int total = buffer.getInt();
		// Every byte after the 12-byte header becomes data.
		byte[] data = new byte[buffer.remaining()];
		buffer.get(data);
		
		CrudePacket packet = new CrudePacket(id, num, total, data);
		
		return packet;
	}
	
	/**
	 * From raw data will generate all-in-one packets, suitable for packet-to-array convertion purposes.
	 * @param id
	 * @param data
	 * @param byteMax
	 * @return
	 */
	public static CrudePacket[] generate(int id, byte[] data, int byteMax) {
		// byteMax counts the header, so chunks get byteMax - 12 bytes. For 128 that leaves 116.
		// byteMax must exceed 12 to leave any room for data.
		byte[][] dataSeparate = Utils.ByteUtils.splitChunks(data, byteMax - headerSize());

		// Create an array of packets, the number matching up that of the produced chunks.
		CrudePacket[] packets = new CrudePacket[dataSeparate.length];
		for (int i = 0; i < dataSeparate.length; i++) {
			// Every packet carries the chunk count as total, which CrudeDataPack.add uses to
			// detect completion.
			packets[i] = new CrudePacket(id, i, dataSeparate.length, dataSeparate[i]);
		}
		
		return packets;
	}
	
	/**
	 * From raw data will generate all-in-one pre-sorted packets, suitable for packet-to-array convertion purposes, and others.
	 * @param id
	 * @param data
	 * @param byteMax
	 * @return
	 */
	public static HashMap<Integer, CrudePacket> generate_map(int id, byte[] data, int byteMax) {
		// Same split as generate, keyed by index so it can be passed straight to CrudeDataPack.
		byte[][] dataSeparate = Utils.ByteUtils.splitChunks(data, byteMax - headerSize());

		// Create a map of packets, keyed by their index among the produced chunks.
		HashMap<Integer, CrudePacket> map = new HashMap<Integer, CrudePacket>();
		for (int i = 0; i < dataSeparate.length; i++) {
			map.put(i, new CrudePacket(id, i, dataSeparate.length, dataSeparate[i]));
		}
		
		return map;
	}
}
