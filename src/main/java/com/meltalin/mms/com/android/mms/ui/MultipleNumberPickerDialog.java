/*
 * Shows a dialog whose number picker offers a geometric series of integers, starting at rangeMin
 * and multiplied by exp at each step while it stays within rangeMax. The picker works on indices
 * into that list and displays their string forms. The constructor maps the starting number to its
 * index, and the positive button maps the chosen index back to an int for the listener. The array
 * field is the lookup table for both directions.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.meltalin.mms.R;

import java.util.ArrayList;

public class MultipleNumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnNumberSetListener {
		public void onNumberSet(int selectedNumber);
    }
    
    private final NumberPicker mNumberPicker;
    private final OnNumberSetListener mCallback;
    private static final String NUMBER = "number";
    
    
    ArrayList<String> array = null;
    String[] values = null;

    /**
     * Example: rangeMin 1, rangeMax 100 and exp 10 build "1", "10" and "100", so the picker ranges
     * over indices 0 to 2, and number 10 starts it at index 1.
     */
    public MultipleNumberPickerDialog(Context context,
            int theme,
            OnNumberSetListener callBack,
            int number,
            int rangeMin,
            int rangeMax,
            int exp,
            int title,
            int msg) {
        super(context, theme);
        mCallback = callBack;
        
        setTitle(title);
        setButton(BUTTON_POSITIVE, context.getText(R.string.set), this);
        setButton(BUTTON_NEGATIVE, context.getText(R.string.no), (DialogInterface.OnClickListener) null);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.number_picker_dialog, null);
        setView(view);
        
        // A msg of 0 or less skips this, leaving the message view as inflated.
        if(msg > 0) {
        	TextView tvMsg = (TextView)view.findViewById(R.id.tvMessage);
        	tvMsg.setText(msg);
        }
        
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);

    	array = new ArrayList<String>();
     	for(int i=rangeMin;i<=rangeMax; i *= exp ) {
    		array.add(""+i);
    	}
     	
     	values = new String[array.size()];
	    for(int s = 0; s<array.size();s++){
	        values[s] = array.get(s);
	    }
	    //set maximum and minimum values
	    mNumberPicker.setMinValue(0);
	    mNumberPicker.setMaxValue(array.size()-1);
	    //set data to values
	    mNumberPicker.setDisplayedValues(values);
    	// The lookup matches the exact decimal string, so a number that is not in the series gives
    	// index -1.
    	mNumberPicker.setValue(intValueToIndex(number));
        mNumberPicker.setOnLongPressUpdateInterval(100);
        mNumberPicker.setWrapSelectorWheel(true);
    }

	private String indexToStringValue(int i)
	{
		return array.get(i);
	}
	
	private int indexToIntValue(int i)
	{
		return Integer.parseInt(array.get(i));
	}
	
	
	private int stringValueToIndex(String value)
	{
		return array.indexOf(value);
	}
	
	private int intValueToIndex(int val)
	{
		return array.indexOf("" + val);
	}
	
    public MultipleNumberPickerDialog(Context context,
            OnNumberSetListener callBack,
            int number,
            int rangeMin,
            int rangeMax,
            int exp,
            int title,
            int msg) {
    	this(context, R.style.AppBaseTheme, callBack, number, rangeMin, rangeMax, exp, title, msg);
    }

    /**
     * Only the positive button is wired to this listener. Clearing focus first makes the picker
     * apply any value still being typed before getValue reads the index, which is then turned back
     * into its integer.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (mCallback != null) {
        	mNumberPicker.clearFocus();
            mCallback.onNumberSet(indexToIntValue(mNumberPicker.getValue()));
            dialog.dismiss();
        }
    }

}
