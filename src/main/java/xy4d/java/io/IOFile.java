/*
 * Both static methods return null for every file and data passed in.
 */
package xy4d.java.io;

import java.io.File;

public class IOFile {
	public static byte[] open(File file) {
		return null;
	}

	public static File save(File file, byte[] data) {
		return null;
	}
}
