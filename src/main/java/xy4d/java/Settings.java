/*
 * Holds static settings: a log file name, a mutable ENTROPY flag and a fixed ISO-8859-1 charset.
 */
package xy4d.java;

import java.nio.charset.Charset;

/**
 * Class with static settings
 */
public class Settings {
	
	public static final String LOG_FILE = "";
	
	public static boolean ENTROPY = false;
	
	public static final Charset DEFAULT_CHARSET = Charset.forName("ISO-8859-1");
	
}
