/*
 * Defines a debug-enable contract alongside constant debug fields that implementers share.
 */
package xy4d.java.config;

import xy4d.java.debug.Debugger;

public interface IConfig {
	
	public static String TAG = IConfig.class.getName();
	
	public static boolean DEBUG = true;
	
	public abstract boolean enable_debug();
	
	/**
	 * Interface fields are implicitly static and final, so this is always null.
	 */
	public static Debugger debugger = null;

}
