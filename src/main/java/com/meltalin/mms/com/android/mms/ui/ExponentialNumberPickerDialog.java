/*
 * Shows an alert dialog whose number picker offers a geometric series of values, from rangeMin
 * multiplied step by step by exp up to rangeMax. The constructor builds the values as strings, and
 * the picker works on their indices rather than on the numbers. When Set is pressed, onClick maps
 * the chosen index back to a number and hands it to the listener.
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

/**
 * Dialog for picking a number from an exponentially growing range.
 */

public class ExponentialNumberPickerDialog extends AlertDialog
        implements DialogInterface.OnClickListener {
    private static final String NUMBER = "number";
    private final NumberPicker mNumberPicker;
    ArrayList<String> array = null;
    String[] values = null;
    private final OnNumberSetListener mCallback;

    public interface OnNumberSetListener {
        void onNumberSet(int number);
    }

    public ExponentialNumberPickerDialog(Context context,
                                        OnNumberSetListener callBack,
                                        int number, int rangeMin, int rangeMax, int exp, int title,
                                        int msg)
    {
        this(context, R.style.AppBaseTheme, callBack, number, rangeMin,
                rangeMax, exp, title, msg);
    }

    public ExponentialNumberPickerDialog(Context context,
                                         int theme,
                                         OnNumberSetListener callBack,
                                         int number, int rangeMin, int rangeMax, int exp, int title,
                                         int msg)
    {
        super(context, theme);
        mCallback = callBack;
        setTitle(title);

        setButton(BUTTON_POSITIVE, context.getText(R.string.set), this);
        // The negative button has no listener, so it only closes the dialog and the callback is
        // not called.
        setButton(BUTTON_NEGATIVE, context.getText(R.string.no), (OnClickListener)null);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.number_picker_dialog, null);
        setView(view);

        // Set the message as a TextView.
        if (msg > 0) {
            TextView tvMsg = (TextView) view.findViewById(R.id.tvMessage);
            tvMsg.setText(msg);
        }
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        //create the values list exponentially

        //make the list containing the values
        array = new ArrayList<String>();
        // Each pass multiplies by exp, so rangeMin 1, rangeMax 100 and exp 10 give 1, 10, 100. The
        // loop ends only if rangeMin is positive and exp is above 1.
        for (int i = rangeMin ; i <= rangeMax ; i *= exp) {
            array.add( "" + i);
        }
        values = new String[array.size()];
        for (int index = 0; index < array.size(); index++) {
            values[index] = array.get(index);
        }

        mNumberPicker.setMinValue(0);
        // If rangeMin is above rangeMax the list is empty and the max becomes -1.
        mNumberPicker.setMaxValue(array.size()-1);
        mNumberPicker.setDisplayedValues(values);
        // The picker holds an index, not a number. With 1, 10, 100, a starting number of 10
        // selects index 1, and a number not in the list makes indexOf return -1.
        mNumberPicker.setValue(intValueToIndex(number));
        mNumberPicker.setOnLongPressUpdateInterval(100);
        mNumberPicker.setWrapSelectorWheel(true);
    }

    private String indexToStringValue(int i ) {
        return array.get(i);
    }
    /**
     * Parses the string stored at a picker index back into the number it was built from.
     */
    private int indexToIntValue(int i ) {
        return Integer.parseInt(array.get(i));
    }
    private int stringValueToIndex(String value) {
        return array.indexOf(value);
    }
    private int intValueToIndex(int val) {
        return array.indexOf(""+val);
    }

    /**
     * Only the Set button is registered with this listener. clearFocus comes first so that a value
     * still being edited in the picker is applied before getValue reads it.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (mCallback != null) {
            mNumberPicker.clearFocus();
            mCallback.onNumberSet(indexToIntValue(mNumberPicker.getValue()));
            dialog.dismiss();
        }

    }

}
