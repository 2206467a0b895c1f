/*
 * A NumberPicker whose wheel positions are indices into a list of geometric values. makeValues
 * builds that list, and the same values as strings are what the picker shows. getSelectedValue
 * parses the string at the current index back to an int. Until makeValues runs, getSelectedValue
 * returns 0.
 */
package com.meltalin.mms.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * A NumberPicker whose displayed values grow by a fixed factor
 * (min, min*exp, min*exp*exp, ... up to max).
 */
public class ExponentialNumberPicker extends NumberPicker {

    private int exponent = 1;

    ArrayList<String> array = null;
    String[] values = null;

    public ExponentialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExponent (int exp) {
        this.exponent = exp;
    }

    public int getExponent () {
        return exponent;
    }

    public void makeValues (int min, int max, int exp, int preselect) {

        array = new ArrayList<String>();

        // The loop ends only when min is at least 1 and exp at least 2. For example, min 2, max
        // 20, exp 3 gives 2, 6, 18.
        for (int i=min; i<=max; i*=exp )
            array.add(""+i);

        values = new String[array.size()];

        for (int i=0; i<array.size(); i++)
            values[i] = array.get(i);

        setExponent(exp);

        // Clearing the old displayed values before changing min and max stops the picker from
        // indexing an old array whose length no longer fits the new range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(array.size() - 1);
        setDisplayedValues(values);

        // preselect must equal a generated value exactly, since indexOf compares decimal strings
        // and gives -1 on no match.
        setValue(intValueToIndex(preselect));

        setOnLongPressUpdateInterval(100);
        setWrapSelectorWheel(true);
    }

    private String indexToStringValue (int i) {

        return array.get(i);

    }

    private int indexToIntValue (int i) {

        return (array != null) ? Integer.parseInt(array.get(i)) : 0;

    }

    private int stringValueToIndex (String stringValue) {

        return array.indexOf(stringValue);

    }

    private int intValueToIndex (int intValue) {

        return array.indexOf(intValue + "");

    }

    public int getSelectedValue (){

        return indexToIntValue(getValue());

    }

}
