/*
 * Routes the six Debugger levels to Android Logcat: each method passes its tag and message to the
 * matching android.util.Log call, but only while canDebug() allows it.
 */
package com.meltalin.mms;

import android.util.Log;

import xy4d.java.debug.Debugger;

public class AndroidLog extends Debugger {

	/**
	 * The flag goes straight to the Debugger constructor; Meltalin passes its DEBUG constant here.
	 */
	public AndroidLog(boolean debug){
		super(debug);
	}
	@Override
	public void d(String tag, String msg) {
		if(canDebug()){Log.d(tag,msg);}
	}
	@Override
	public void e(String tag, String msg) {
		if(canDebug()){Log.e(tag,msg);}
	}
	@Override
	public void i(String tag, String msg) {
		if(canDebug()){Log.i(tag,msg);}
	}
	@Override
	public void v(String tag, String msg) {
		if(canDebug()){Log.v(tag,msg);}
	}
	@Override
	public void w(String tag, String msg) {
		if(canDebug()){Log.w(tag,msg);}
	}
	@Override
	public void wtf(String tag, String msg) {
		if(canDebug()){Log.wtf(tag,msg);}
	}
}
