/*
 * Compresses a byte array to gzip bytes in memory and back again, printing the size ratio on each
 * compression; any IOException is rethrown unchecked as a RuntimeException.
 */
package xy4d.java.zip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

public class GZip {
	public static final byte[] zip(byte[] buf) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
			gzipOutputStream.write(buf);
			// Closing finishes the gzip trailer, so it must come before the size and bytes are
			// read.
			gzipOutputStream.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// Prints input over output size: 200 bytes compressed to 100 prints 2.000000.
		System.out.printf("Compressiono %f\n",(1.0f*buf.length/byteArrayOutputStream.size()));
		return byteArrayOutputStream.toByteArray();
	}

	public static final byte[] unzip(byte[] buf) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(buf))) {
			IOUtils.copy(in, out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}
}
