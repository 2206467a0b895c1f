package xy4d.java;

import java.nio.charset.Charset;

import xy4d.java.config.XY4DConfig;

/**
 * Core of the XY4D framework
 */
public class XY4D {
	
	/**
	 * Base 64 character set
	 * 
	 * ISO-8859-1 maps every byte value to a single character, so binary data
	 * can be converted to and from Strings without loss.
	 */
	public static final String DEFAULT_BASE64_CHARSET = "ISO-8859-1";
	
	/**
	 * Default character set used within this framework.
	 */
	public static final String DEFAULT_CHARSET = "ISO-8859-1";
	
	public static final String DEFAULT_SMS_CHARSET = "x-gsm-03.38-2000";
	
	private final static String SYSTEM_PUBLIC_KEY = "RSABIMethod:1:1:1:1:5086823304197495839241723:10057005494474220343750177";
	
	private final static String SYSTEM_PRIVATE_KEY = "<SYSTEM_PRIVATE_KEY>";

	private final static String SYSTEM_SECRET_KEY = "";

	private static final String TAG = XY4D.class.getName();
	
	private static XY4DConfig config;
	
	private static int versionCode=0;
	private static String versionName=null;
	
	/*
	 * Framework singleton
	 */
	private static XY4D instance = null;
	
	/*
	 * Constructor and initialization
	 */
	
	private XY4D() {
		// config is static, so every new instance replaces XY4D.config.
		setConfig(new XY4DConfig());
	}
	
	public static boolean init() {
		
		// Later calls keep the existing instance and config; the result is always true.
		if(XY4D.getInstance() == null)
			XY4D.setInstance(new XY4D());

		return true;
	
	}
	
	/*
	 * Singleton getInstance
	 */
	public static XY4D getInstance() {
		
		// Null until init() runs; this getter never creates the instance.
		return XY4D.instance;
		
	}
	
	private static void setInstance(XY4D instance) {
		
		XY4D.instance = instance;
	
	}
	
	/*
	 * this layers Config Accessor
	 */
	
	public static XY4DConfig config() {
		// Null until init() has run.
		return XY4D.config;
	}
	
	private void setConfig(XY4DConfig config) {
		XY4D.config = config;
	}

	/**
	 * Preferred charset used throughout this framework.
	 *
	 * @return Charset.forName(XY4D.DEFAULT_CHARSET)
	 */
	public static final Charset getDefaultCharset() {
		
		// Java always supports ISO-8859-1, so this lookup never throws.
		return Charset.forName(XY4D.DEFAULT_CHARSET);
		
	}
	
	/**
	 * use Charset.forName instead of autodetect
	 * @return byte character set to Base64 and reverse conversion without data loss
	 */
	public static final Charset getDefaultBase64Charset() {
		
		return Charset.forName(XY4D.DEFAULT_BASE64_CHARSET);
	
	}
	
	/**
	 * Charset used for SMS content; currently the same as DEFAULT_CHARSET.
	 */
	public static final Charset getDefaultSmsCharset() {

		return Charset.forName(XY4D.DEFAULT_CHARSET);
	
	}

		
	public static int getVersionNumber() {
		return XY4D.versionCode;
	}
	
	private static void setVersionCode(int versionNumber) {
		XY4D.versionCode=versionNumber;
	}
	
	public static String getVersionName() {
		return XY4D.versionName;
	}
	
	private static void setVersionName(String versionName) {
		XY4D.versionName=versionName;
	}
	
}
