package xy4d.java.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

public final class Utils {
	private Utils() {}

	/**
	 * Java serialization of whole objects, in memory or through a file. A failure gives null or
	 * false.
	 */
	public static final class Obj {
		private Obj() {}

		public static byte[] toByteArray(Object obj) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			return write(bytes, obj) ? bytes.toByteArray() : null;
		}

		public static Object fromByteArray(byte[] bytes) {
			return bytes == null ? null : read(new ByteArrayInputStream(bytes));
		}

		public static boolean toFile(File file, Object obj) {
			try {
				return write(new FileOutputStream(file), obj);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		public static Object fromFile(File file) {
			try {
				return read(new FileInputStream(file));
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		private static boolean write(OutputStream out, Object obj) {
			try (ObjectOutputStream oos = new ObjectOutputStream(out)) {
				oos.writeObject(obj);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		private static Object read(InputStream in) {
			try (ObjectInputStream ois = new ObjectInputStream(in)) {
				return ois.readObject();
			} catch (IOException | ClassNotFoundException e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	public static final class Strings {
		private Strings() {}

		/**
		 * The string padded on the right with pad up to length characters.
		 */
		public static String padRight(String str, int length, char pad) {
			StringBuilder sb = new StringBuilder(str);
			while (sb.length() < length) {
				sb.append(pad);
			}
			return sb.toString();
		}
	}

	public static final class Hash {
		private Hash() {}

		/**
		 * Hex MD5 of the string's UTF-8 bytes, followed by the salt when one is given.
		 */
		public static String md5(String str, String salt) {
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(str.getBytes(StandardCharsets.UTF_8));
				if (salt != null) {
					md.update(salt.getBytes(StandardCharsets.UTF_8));
				}
				return String.format("%032x", new BigInteger(1, md.digest()));
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static final class ByteUtils {
		private ByteUtils() {}

		private static final SecureRandom RANDOM = new SecureRandom();

		/**
		 * Chunks of size bytes in order; the last one holds what is left and may be shorter.
		 */
		public static byte[][] splitChunks(byte[] data, int size) {
			int count = (data.length + size - 1) / size;
			byte[][] chunks = new byte[count][];
			for (int i = 0; i < count; i++) {
				chunks[i] = Arrays.copyOfRange(data, i * size, Math.min(data.length, (i + 1) * size));
			}
			return chunks;
		}

		/**
		 * The chunks joined in order.
		 */
		public static byte[] merge_chunks2(byte[][] chunks) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (byte[] chunk : chunks) {
				out.write(chunk, 0, chunk.length);
			}
			return out.toByteArray();
		}

		public static byte[] random(int n) {
			byte[] bytes = new byte[n];
			RANDOM.nextBytes(bytes);
			return bytes;
		}

		/**
		 * The signed byte values joined by sep.
		 */
		public static String sBytesToString(byte[] bytes, String sep) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				if (i > 0) {
					sb.append(sep);
				}
				sb.append(bytes[i]);
			}
			return sb.toString();
		}

		public static boolean byteExists(byte b, byte[] bytes) {
			return getIndex(b, bytes) > -1;
		}

		/**
		 * The first index of b in bytes, or -1.
		 */
		public static int getIndex(byte b, byte[] bytes) {
			for (int i = 0; i < bytes.length; i++) {
				if (bytes[i] == b) {
					return i;
				}
			}
			return -1;
		}
	}

	public static final class BI {
		private BI() {}

		/**
		 * The bytes read as an unsigned big-endian number.
		 */
		public static BigInteger byteArrayToVirtualIndex(byte[] bytes) {
			return new BigInteger(1, bytes);
		}

		/**
		 * The inverse of byteArrayToVirtualIndex: exactly length bytes, big-endian, keeping the
		 * low bytes of a larger number.
		 */
		public static byte[] virtualIndexToByteArray(BigInteger index, int length) {
			byte[] raw = index.toByteArray();
			byte[] bytes = new byte[length];
			int copy = Math.min(raw.length, length);
			System.arraycopy(raw, raw.length - copy, bytes, length - copy, copy);
			return bytes;
		}
	}
}
