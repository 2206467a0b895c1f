package xy4d.java.key;

import java.math.BigInteger;
import java.nio.charset.Charset;

import xy4d.java.cipher.ICipher;
import xy4d.java.data.Data;
import xy4d.java.data.IData;
import xy4d.java.engine.Engine;
import xy4d.java.util.Base64;
import xy4d.java.util.Utils;

/**
 * Adds a key type, turn count, engine mode, cipher and transformation code to the chunked data
 * held by Data.
 */
public class Key extends Data implements IKey {
	private static final int ORDER_FACTOR = 1;
	private static final int ORDER_CIPHER = 1;
	private static final int ORDER_TURNS = 1;
	private static final int ORDER_TYPE = 1;
	private static final int ORDER_DATA = 1;

	private static final long serialVersionUID = 1L;

	private KeyType type;
	private long turns;
	private Engine.Mode mode;
	private ICipher method;

	/**
	 * Stays -1 unless a full constructor sets it from dataType.
	 */
	private int transformation = -1;

	/**
	 * Type stays null, so isValid() is false until a type is set.
	 */
	public Key() {
		this.turns = 1;
	}

	public Key(byte[] data, int dataType, int factor, long turns,
			KeyType type, ICipher method, Engine.Mode mode) {
		super(data, factor);

		setTurns(turns);
		setType(type);
		setMode(mode);
		setMethod(method);
		setTransformation(dataType);
	}

	public Key(byte[][] data, int dataType, int factor, long turns,
			KeyType type, ICipher method, Engine.Mode mode) {
		super(data, factor);

		setTurns(turns);
		setType(type);
		setMode(mode);
		setMethod(method);
		setTransformation(dataType);
	}

	public KeyType type() {
		return type;
	}

	protected void setType(KeyType type) {
		this.type = type;
	}

	public long turns() {
		return turns;
	}

	protected void setTurns(long turns) {
		this.turns = turns;
	}

	public static boolean getReverseDirection(boolean dir) {
		return !dir;
	}

	public Engine.Mode mode() {
		return mode;
	}

	protected void setMode(Engine.Mode mode) {
		this.mode = mode;
	}

	@Override
	public int compareTo(IData other) {
		// 0 for equal keys, else the order of their data. Throws ClassCastException when other is not
		// an IKey.
		return ((IKey) other).equals(this) ? 0 : super.compareTo(other);
	}

	public boolean verify() {
		return true;
	}

	public ICipher cipher() {
		return method;
	}

	protected void setMethod(ICipher method) {
		this.method = method;
	}

	/**
	 * Layout is cipher class simple name, transformation, type ordinal, mode ordinal, turns,
	 * factor, then one field per chunk, all joined by ':'. Each chunk is written as a signed
	 * decimal BigInteger: {0x01,0x00} becomes "256" and {0xFF} becomes "-1". Reordering the
	 * KeyType or Engine.Mode constants changes how stored strings decode. Cipher and type must be
	 * non-null.
	 */
	public static String toShortString(Key key, boolean base64) {
		if (key != null) {
			Charset cs = Charset.forName("ISO-8859-1");
			String merged = "";
			String sep = ":";
			merged += key.cipher().getClass().getSimpleName();
			merged += sep;
			merged += key.transformation();
			merged += sep;
			merged += key.type().ordinal();
			merged += sep;
			// A null mode is written as -1, which fromShortString reads back as no mode.
			if (key.mode() != null)
				merged += key.mode().ordinal();
			else
				merged += "-1";
			merged += sep;
			merged += key.turns();
			merged += sep;
			merged += key.factor();
			merged += sep;
			for (int i = 0; i < key.size(); i++) {
				merged += new BigInteger(key.getData(i)).toString();
				if (i < key.size() - 1)
					merged += sep;
			}
			// The Base64 form encodes the ISO-8859-1 bytes of the text, and fromShortString
			// decodes with the same charset.
			if (base64)
				merged = Base64.getEncoder().encodeToString(
						merged.getBytes(cs));
			return merged;
		} else
			return "NULL";
	}

	/**
	 * Reverses toShortString. Returns null for fewer than six fields, a cipher that cannot be
	 * loaded, an out-of-range type or mode index, or a non-numeric chunk. A non-numeric header
	 * field throws NumberFormatException. Every chunk but the last comes back as factor bytes; the
	 * last, whose length the string does not keep, as minimal two's-complement bytes, so {0x00,0x05}
	 * returns as {0x05}.
	 */
	public static Key fromShortString(String converted, boolean base64) {
		Charset cs = Charset.forName("ISO-8859-1");
		if (base64)
			converted = new String(Base64.getDecoder().decode(converted), cs);
		String sep = ":";
		String[] split = converted.split(sep);
		if (split.length < 6)
			return null;
		ICipher cipher = null;
		try {
			// The name resolves only inside xy4d.java.cipher, and the class needs a public no-arg
			// constructor. If it cannot be found or created, the trace is printed and no key is
			// returned.
			Class<?> cipherClass = Class.forName("xy4d.java.cipher." + split[0],
					false, Key.class.getClassLoader());
			if (ICipher.class.isAssignableFrom(cipherClass))
				cipher = (ICipher) cipherClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (cipher == null)
			return null;
		int transformation = Integer.parseInt(split[1]);
		int typeIndex = Integer.parseInt(split[2]);
		KeyType[] types = KeyType.values();
		if (typeIndex < 0 || typeIndex >= types.length)
			return null;
		KeyType type = types[typeIndex];
		Engine.Mode mode = null;
		int modeIndex = Integer.parseInt(split[3]);
		if (modeIndex > -1) {
			Engine.Mode[] modes = Engine.Mode.values();
			if (modeIndex >= modes.length)
				return null;
			mode = modes[modeIndex];
		}
		long turns = Long.parseLong(split[4]);
		int factor = Integer.parseInt(split[5]);
		// key data chunks follow the six header fields
		byte[][] data = new byte[split.length - 6][];
		// s walks the split fields and d walks the chunks. A key with no chunks yields an empty
		// data array.
		for (int s = 6, d = 0; s < split.length; s++) {
			BigInteger bi = null;
			try {
				bi = new BigInteger(split[s]);
			} catch (NumberFormatException nfe) {
				return null;
			}
			// factor low bytes of the value taken modulo 2^(8*factor), so sign bytes come back
			data[d] = s < split.length - 1 ? Utils.BI.virtualIndexToByteArray(bi.mod(BigInteger.ONE.shiftLeft(8 * factor)), factor) : bi.toByteArray();
			d++;
		}
		return new Key(data, transformation, factor, turns, type, cipher, mode);
	}

	@Override
	public int vector() {
		return 0;
	}

	@Override
	public boolean isValid() {
		// Only the type is checked; data, cipher and mode are not.
		return type != null;
	}

	public int transformation() {
		return transformation;
	}

	private void setTransformation(int transformation) {
		this.transformation = transformation;
	}

}
