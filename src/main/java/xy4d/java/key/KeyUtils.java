/*
 * Static helpers for key material: removing repeated chunks from chunk arrays, working out the
 * signed range of a chunk width, mapping virtual indexes onto key rows, sizing a key, and
 * round-trip checks that encrypt with one key of a KeySet and decrypt with its partner through an
 * Engine. Calls share no state, and each verify method builds its own Engine.
 */
package xy4d.java.key;

import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import xy4d.java.XY4D;
import xy4d.java.commons.Common;
import xy4d.java.data.Data;
import xy4d.java.engine.Engine;
import xy4d.java.util.Utils;

public class KeyUtils {
	public final static String TAG = "KEY_UTILS";

	/**
	 * Chunks count as equal when their two's-complement values match, so {0x00,0x05} and {0x05}
	 * collapse to the first of them. The input array itself is changed: its duplicate slots are
	 * set to null.
	 */
	public static byte[][] refine(byte[][] bytes) {
		return compact(remove_duplicates(bytes));
	}

	/**
	 * Keeps only the first of repeated references, because ArrayList.indexOf compares arrays by
	 * identity, so separate arrays with equal bytes all stay.
	 */
	public static byte[][] refine2(byte[][] bytes) {
		return remove_duplicates2(bytes);
	}

	public static byte[][] refine(byte[] bytes, int factor) {
		return compact(remove_duplicates(Utils.ByteUtils.splitChunks(bytes, factor)));
	}

	public static byte[][] refine2(byte[] bytes, int factor) {
		return remove_duplicates2(Utils.ByteUtils.splitChunks(bytes, factor));
	}

	/**
	 * Nulls each later chunk whose BigInteger value equals an earlier non-null chunk, so
	 * {1},{2},{1} becomes {1},{2},null. Comparing an empty chunk throws NumberFormatException.
	 */
	private static byte[][] remove_duplicates(byte[][] bytes) {
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] != null && i < bytes.length) {
				for (int j = i + 1; j < bytes.length; j++) {
					if (bytes[j] != null
							&& new BigInteger(bytes[i]).equals(new BigInteger(
									bytes[j]))) {
						bytes[j] = null;
					}
				}
			}
		}
		return bytes;
	}
	
	private static byte[][] remove_duplicates3(byte[][] bytes) {
		HashMap<BigInteger, BigInteger> remains = new HashMap<BigInteger, BigInteger>();
		
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] != null && i < bytes.length) {
				for (int j = i + 1; j < bytes.length; j++) {
					if (bytes[j] != null
							&& new BigInteger(bytes[i]).equals(new BigInteger(
									bytes[j]))) {
						bytes[j] = null;
					}
				}
			}
		}
		return bytes;
	}

	/**
	 * The row width comes from bytesArray[0].length, so empty input throws
	 * ArrayIndexOutOfBoundsException and a null first slot throws NullPointerException.
	 */
	private static byte[][] remove_duplicates2(byte[][] bytesArray) {
		ArrayList<byte[]> refineArray = new ArrayList<byte[]>();
		for (int i = 0; i < bytesArray.length; i++) {
			if (bytesArray[i] != null)
				if (refineArray.indexOf(bytesArray[i]) == -1)
					refineArray.add(bytesArray[i]);
		}
		int[] sizes = { refineArray.size(), bytesArray[0].length };
		byte[][] remainsArray = (byte[][]) Array.newInstance(byte.class, sizes);
		// Each preallocated row is replaced by an input array, so the result shares those arrays
		// with the input.
		for (int i = 0; i < refineArray.size(); i++) {
			remainsArray[i] = refineArray.get(i);
		}
		return remainsArray;
	}

	/**
	 * Counts the null slots first so the result is exactly as long as the non-null count, then
	 * copies the rest in order: {a,null,b} gives {a,b}.
	 */
	private static byte[][] compact(byte[][] bytesArray) {
		int duplicates = 0;
		for (int i = 0; i < bytesArray.length; i++)
			if (bytesArray[i] == null)
				duplicates++;
		byte[][] refineArray = new byte[bytesArray.length - duplicates][];
		for (int i = 0, j = 0; i < bytesArray.length; i++)
			if (bytesArray[i] != null) {
				refineArray[j] = bytesArray[i];
				j++;
			}
		return refineArray;
	}

	/**
	 * Gives the signed minimum, signed maximum, number of distinct values and span of a
	 * factor-byte number. For factor 1 these are -128, 127, 256 and 127 - (-128) + 1 = 256. The
	 * values are exact while 256^factor fits in a long, that is for factor up to 7.
	 */
	public static long[] range(int factor) {
		long[] range = new long[4];
		range[0] = (long) Math.pow(-2, factor * 8 - 1);
		range[1] = (long) Math.pow(2, (8 * factor) - 1) - 1;
		range[2] = (long) Math.pow(256, factor);
		range[3] = (range[1] - range[0]) + 1;
		return range;
	}
	
	public static byte[] virtualKeyValueFromVirtualIndex(BigInteger vIndex) {
		return null;
	}

	/**
	 * An index below dKey.length returns that stored row itself. A larger index is shifted by an
	 * offset built from Key.stats and encoded as wide as dKey[0]. A negative index fails on the
	 * array access, and an empty dKey fails on dKey[0].
	 */
	public final static byte[] getVirtualKeyValue(byte[][] dKey, BigInteger vIndex) { 
		byte[] currentKey; 
		if (vIndex.compareTo(BigInteger.valueOf(dKey.length)) < 0) {    
			currentKey = dKey[ vIndex.intValue() ];					
		}
		else {
			int[] stats = Key.stats(Utils.BI.virtualIndexToByteArray(vIndex,dKey[0].length), dKey); 
			// The offset is stats[1] and stats[2] joined as decimal text, not their sum: 3 and 12
			// give 312.
			vIndex = vIndex.add( new BigInteger( "" + stats[1] + stats[2] ) );
			currentKey = Utils.BI.virtualIndexToByteArray(vIndex,dKey[0].length);
		}	
		return currentKey;
	}

	
	/**
	 * Follows the same steps as getVirtualKeyValue and gives the same results.
	 */
	public final static byte[] virtualValue(byte[][] dKey, BigInteger vIndex) { 
		byte[] currentKey; 
		if (vIndex.compareTo(BigInteger.valueOf(dKey.length)) < 0) {    
			currentKey = dKey[ vIndex.intValue() ];					
		}
		else {
			int[] stats = Key.stats(Utils.BI.virtualIndexToByteArray(vIndex,dKey[0].length), dKey); 
			vIndex = vIndex.add( new BigInteger( "" + stats[1] + stats[2] ) );
			currentKey = Utils.BI.virtualIndexToByteArray(vIndex,dKey[0].length);
		}	
		return currentKey;
	}
	
	
	public static int length(Key key) {
		// fixed header sizes followed by the key data
		int size = 0;
		// Adds 8 + 32 + 64 = 104 to the key length, so a key of length 16 gives 120.
		size += 8;
		size += 32;
		size += 64;
		size += key.length();
		return size;
	}

	
	public final static byte[] export(Key key) {
		return null;
	}

	public final static Key load(byte[] bytesArray) {
		return null;
	}

	/**
	 * Returns true only when decrypting the encrypted phrase gives the phrase back exactly. A
	 * valid public/private pair takes precedence: the secret key is tried only when the pair is
	 * missing or invalid, not when the pair fails.
	 */
	public final static boolean verify(KeySet keySet) {
		String phrase = "the quick brown fox juped over the lazy dog! THE QUICK BROWN FOX JUMPED OVER THE LAZY DOG?";
		Data data = new Data(phrase.getBytes(XY4D.getDefaultCharset()), 1);
		Engine engine = new Engine();
		if (keySet.get(KeyType.PRIVATE) != null
				&& keySet.get(KeyType.PRIVATE).isValid()
				&& keySet.get(KeyType.PUBLIC) != null
				&& keySet.get(KeyType.PUBLIC).isValid()) {
			Data enc = engine.process(keySet.get(KeyType.PUBLIC), data, null);
			Data dec = engine.process(keySet.get(KeyType.PRIVATE), enc, null);
			if (dec != null && new String(dec.unpack(),
					XY4D.getDefaultCharset()).equals(phrase))
				return true;
		} else if (keySet.get(KeyType.SECRET) != null
				&& keySet.get(KeyType.SECRET).isValid()) {
			Data enc = engine.process(keySet.get(KeyType.SECRET), data,
					keySet.get(KeyType.SECRET).cipher(), Engine.Mode.ENCRYPT, null);
			Data dec = engine.process(keySet.get(KeyType.SECRET), enc,
					keySet.get(KeyType.SECRET).cipher(), Engine.Mode.DECRYPT, null);
			if (dec != null && new String(dec.unpack(),
					XY4D.getDefaultCharset()).equals(phrase))
				return true;
		}
		return false;
	}

	/**
	 * Tries sizes 1, 2, 4 and so on up to maxSize with fresh random bytes each round, and returns
	 * the last size that round-tripped before the first failure. With maxSize 10 it tries 1, 2, 4
	 * and 8, and a failure at 4 returns 2. It returns 0 when maxSize is below 1 or no valid key
	 * pair or secret key exists.
	 */
	public final static int verify_random(KeySet keySet, int maxSize,
			Common.OnResults listener) {
		int lastSize = 0;
		Engine engine = new Engine();
		int i = 1;
		byte[] randBytes = null;
		while (i <= maxSize) {
			randBytes = Utils.ByteUtils.random(i);
			// Every message the listener receives has the code RESULT_OK; a failed round returns
			// without sending one.
			if (listener != null)
				listener.onResults(Common.ResultCode.RESULT_OK,
						"RANDOM: " + Utils.ByteUtils.sBytesToString(randBytes, ","));
			if (keySet.get(KeyType.PRIVATE) != null
					&& keySet.get(KeyType.PRIVATE).isValid()
					&& keySet.get(KeyType.PUBLIC) != null
					&& keySet.get(KeyType.PUBLIC).isValid()) {
				Data data = new Data(randBytes,
						keySet.get(KeyType.PUBLIC).factor());
				Data enc = engine.process(keySet.get(KeyType.PUBLIC), data,
						keySet.get(KeyType.PUBLIC).cipher(), Engine.Mode.ENCRYPT, null);
				// A null result counts as a failure, and so does a ciphertext identical to the
				// plaintext.
				if (enc == null || Arrays.equals(randBytes, enc.unpack()))
					return lastSize;
				if (listener != null)
					listener.onResults(Common.ResultCode.RESULT_OK, "ENCRYPT: "
							+ Utils.ByteUtils.sBytesToString(enc.unpack(), ","));
				Data dec = engine.process(keySet.get(KeyType.PRIVATE), enc,
						keySet.get(KeyType.PRIVATE).cipher(), Engine.Mode.DECRYPT,
						null);
				if (dec == null)
					return lastSize;
				if (!Arrays.equals(randBytes, dec.unpack()))
					return lastSize;
				else
					lastSize = i;
				if (listener != null)
					listener.onResults(Common.ResultCode.RESULT_OK, "DECRYPT: "
							+ Utils.ByteUtils.sBytesToString(dec.unpack(), ","));
			} else if (keySet.get(KeyType.SECRET) != null
					&& keySet.get(KeyType.SECRET).isValid()) {
				Data data = new Data(randBytes,
						keySet.get(KeyType.SECRET).factor());
				Data enc = engine.process(keySet.get(KeyType.SECRET), data,
						keySet.get(KeyType.SECRET).cipher(), Engine.Mode.ENCRYPT, null);
				if (enc == null || Arrays.equals(randBytes, enc.unpack()))
					return lastSize;
				if (listener != null)
					listener.onResults(Common.ResultCode.RESULT_OK, "ENCRYPT: "
							+ Utils.ByteUtils.sBytesToString(enc.unpack(), ","));
				Data dec = engine.process(keySet.get(KeyType.SECRET), enc,
						keySet.get(KeyType.SECRET).cipher(), Engine.Mode.DECRYPT,
						null);
				if (dec == null)
					return lastSize;
				if (!Arrays.equals(randBytes, dec.unpack()))
					return lastSize;
				else
					lastSize = i;
				if (listener != null)
					listener.onResults(Common.ResultCode.RESULT_OK, "DECRYPT: "
							+ Utils.ByteUtils.sBytesToString(dec.unpack(), ","));
			}
			i *= 2;
		}
		return lastSize;
	}

	public final static int verify_image(KeySet keySet, String path,
			int maxSize) {
		return 0;
	}

	public final static int verify_pixels(KeySet keySet, String path,
			int maxSize) {
		return 0;
	}
}
