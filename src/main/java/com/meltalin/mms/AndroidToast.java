/*
 * Shows Debugger messages as on-screen toasts and colours the text by level: cyan for d, red for
 * e, white for i, blue for v, yellow for w and magenta for wtf. Each level method drops the tag
 * and calls toast. toast builds a short Toast from the stored Context, tints its message view when
 * the toast has one, and shows it.
 */
package com.meltalin.mms;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import xy4d.java.debug.Debugger;

public class AndroidToast extends Debugger{
	    private int duration = Toast.LENGTH_SHORT;
	    Toast toast;
	    
	    TextView toastMessage;
	    Context context;
	    public AndroidToast(Context context,boolean debug){
	    	super(debug);
	    	this.context = context;
	    }
	    @Override
	    public void d(String tag,String msg){if(canDebug()){toast(msg,Color.CYAN);};}
		@Override
		public void e(String tag,String msg){if(canDebug()){toast(msg,Color.RED);};}
		@Override
		public void i(String tag,String msg){if(canDebug()){toast(msg,Color.WHITE);};}
		@Override
		public void v(String tag,String msg){if(canDebug()){toast(msg,Color.BLUE);};}
		@Override
		public void w(String tag,String msg){if(canDebug()){toast(msg,Color.YELLOW);};}
		@Override
		public void wtf(String tag,String msg){if(canDebug()){toast(msg,Color.MAGENTA);};}
		private void toast(String msg,int color){
			if(canDebug()){
				// Each call overwrites the toast and toastMessage fields with the newest objects,
				// and no earlier toast is cancelled, so rapid messages queue up one after another.
				toast = Toast.makeText(context,msg,duration); 
				// A text toast has no view on Android 11 and later: the colour then stays the system's.
				if(toast.getView() != null){
					toastMessage = (TextView) toast.getView().findViewById(android.R.id.message);
					toastMessage.setTextColor(color);
				}
				toast.show();
			}
		}
}
