/*
 * Contract for chunked byte data: chunk access, chunk-size factor, total length, unpacking,
 * validity, and JSON and file conversion; it is serializable and comparable with other IData.
 */
package xy4d.java.data;

import java.io.Serializable;

public interface IData extends Serializable, Comparable<IData> {
	public abstract byte[][] getPack();
	public abstract byte[] getData(int index);
	public abstract int factor();
	public abstract long length();
	public abstract byte[] unpack();
	public abstract boolean isValid();
	public abstract byte[] toObject(String jsonData);
	public abstract IData fromObject(String jsonData);
	public abstract byte[] toFile(String path);
	public abstract IData fromFile(String path);
	
}
