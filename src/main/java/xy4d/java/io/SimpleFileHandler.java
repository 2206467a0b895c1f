/*
 * Static read returns null and write returns 0 for any input; the constructor ignores its file
 * argument.
 */
package xy4d.java.io;

import java.io.File;
import java.nio.Buffer;

public class SimpleFileHandler {
	File file;

	public SimpleFileHandler(File file) {
	}

	public static Buffer read(File file) {
		return null;
	}

	public static long write(File file, Buffer buffer) {
		return 0;
	}
}
