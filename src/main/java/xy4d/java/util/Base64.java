/*
 * Wraps java.util.Base64 behind small Encoder and Decoder classes. Each getEncoder or getDecoder
 * call returns a new wrapper, and every method uses the standard alphabet with padding. Decoding
 * throws IllegalArgumentException for input that is not valid Base64.
 */
package xy4d.java.util;

/**
 * Standard Base64 without Android imports, handed on to java.util.Base64.
 */
public final class Base64 {
	private Base64() {}

	public static Encoder getEncoder() {
		return new Encoder();
	}

	public static Decoder getDecoder() {
		return new Decoder();
	}

	public static final class Encoder {
		public byte[] encode(byte[] src) {
			return java.util.Base64.getEncoder().encode(src);
		}

		public String encodeToString(byte[] src) {
			return java.util.Base64.getEncoder().encodeToString(src);
		}
	}

	public static final class Decoder {
		public byte[] decode(byte[] src) {
			return java.util.Base64.getDecoder().decode(src);
		}

		public byte[] decode(String src) {
			return java.util.Base64.getDecoder().decode(src);
		}
	}
}
