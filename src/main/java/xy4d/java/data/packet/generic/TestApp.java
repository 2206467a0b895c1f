/*
 * Entry point that only constructs a generic data pack from a null byte array.
 */
package xy4d.java.data.packet.generic;

public class TestApp {
	public TestApp() {
		GenericDataPack<GenericPacket<?>> pack = new GenericDataPack<GenericPacket<?>>(null);
	}

	public static void main(String[] args) {
		TestApp test = new TestApp();
	}
}
