/*
 * A NumberPicker subclass whose only member passes the Context to the platform constructor.
 */
package com.meltalin.mms.widget;

import android.content.Context;
import android.widget.NumberPicker;

public class BasicNumberPicker extends NumberPicker {

	public BasicNumberPicker(Context context) {
		super(context);
		
	}

}
