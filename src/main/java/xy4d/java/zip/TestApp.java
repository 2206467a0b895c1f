/*
 * Runs a gzip round trip on construction, printing a fixed text's byte length, its compressed
 * length, then the decompressed text, which should equal the original.
 */
package xy4d.java.zip;

public class TestApp {
	public TestApp() {
		test1();
	}
	public static void main(String[] args) {
		new TestApp();
	}
	public void test1() {
		String text = "kdjklvljo'jvouv9 9049t i5ti9q3r90a q4vtqj39tua]90 gy ]9 TG9U GBIAHG[IAjkfghi huihgHHUhuhu uig yuf tyif y YGUIO GTY ^ 76y &* 8   fyFY  oyyuFRTYIfyuGuigh uiGyu gyuFTer%^er5RF o7GHi {iugTYdr S";
		System.out.println("Unzipped size: " + text.getBytes().length);
		byte[] zipped = GZip.zip(text.getBytes());
		System.out.println("Zipped size: " + zipped.length);
		byte[] unzipped = GZip.unzip(zipped);
		System.out.println(new String(unzipped));
	}
}
