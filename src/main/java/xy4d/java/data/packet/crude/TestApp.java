/*
 * Round-trip test of the crude packet scheme: a text is split into packets with id 42, and each
 * packet is serialized and parsed back. Each parsed packet is then fed into a CrudePacketReceiver,
 * which groups packets by id and reports a pack to icpr once it holds all of them.
 */
package xy4d.java.data.packet.crude;

import java.util.Map;

public class TestApp {
	
	/**
	 * Listener that ignores both completion events.
	 */
	public CrudeDataPack.ICrudeDataPack icdpNO = new CrudeDataPack.ICrudeDataPack() {
		
		@Override
		public void onComplete(CrudeDataPack dPack) {
			
		}
		
		@Override
		public void onComplete(byte[] data) {

		}
	};
	
	/**
	 * Prints the reassembled text; completion requires one packet for each number from 0 to
	 * total-1, so output_regardless finds every array slot it fills by packet number.
	 */
	public CrudePacketReceiver.ICrudePacketReceiver icpr = new CrudePacketReceiver.ICrudePacketReceiver() {
		
		@Override
		public void onComplete(CrudeDataPack dPack) {
			System.out.println(new String(dPack.output_regardless()));
		}
	};
	
	public static void main(String[] args) {
		new TestApp();
	}
	
	public TestApp() {
		System.out.println("TestApp");
		
		// Only test2 runs on startup.
		test2();
	}

	public void test1() {
		final int id = 42;
		String str = "Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! ";
		// A 128-byte limit minus the 12-byte header leaves chunks of up to 116 bytes; a null
		// listener is accepted because setMap never calls it.
		CrudeDataPack dPack = CrudeDataPack.fromMap(CrudePacket.generate_map(id, str.getBytes(), 128), null);
		CrudePacketReceiver receiver = new CrudePacketReceiver(icpr);

		for (Map.Entry<Integer, CrudePacket> entry : dPack.getMap().entrySet()) {
			if (entry.getValue().toByteArray() == null) {
				System.out.println("Null ByteArray");
			} else {
				System.out.println("ByteArray length " + entry.getValue().toByteArray().length);
			}
			
			// Serializing and parsing each packet stands in for sending it; the parsed copy keeps
			// the same id, number, total and payload.
			CrudePacket packet = CrudePacketReceiver.receive(entry.getValue().toByteArray());
			receiver.put(packet);
		}
		
		if (receiver.get(id) == null) {
			System.out.println("Null receiver");
		} 
		if (receiver.get(id).output_regardless() == null) {
			System.out.println("Null receiver output: DataPack length " + receiver.get(id).getDataSize());
		} else {
			System.out.println(new String(receiver.get(id).output_regardless()));
		}
	}
	
	public void test2() {
		final int id = 42;
		String str = "Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! Holy Mutherfucking shit!! ";
		// Same setup as test1, but here the result is seen only through icpr, which fires when the
		// last missing packet number arrives, in whatever order the packets come.
		CrudeDataPack dPack = CrudeDataPack.fromMap(CrudePacket.generate_map(id, str.getBytes(), 128), null);
		CrudePacketReceiver receiver = new CrudePacketReceiver(icpr);

		for (Map.Entry<Integer, CrudePacket> entry : dPack.getMap().entrySet()) {
			CrudePacket packet = CrudePacketReceiver.receive(entry.getValue().toByteArray());
			receiver.put(packet);
		}
	}
	
}
