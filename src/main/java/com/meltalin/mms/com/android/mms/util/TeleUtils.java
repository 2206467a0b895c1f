/*
 * Static helpers that read the device's line-one number from TelephonyManager and normalize
 * numbers with PhoneNumberUtils, removing every plus sign from the result.
 */
package com.meltalin.mms.com.android.mms.util;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.util.regex.Pattern;

public class TeleUtils
{
    /**
     * The private constructor keeps the class from being instantiated, so it is used only through
     * its static methods.
     */
    private TeleUtils(){}

    public static String teleNumber(Context context)
    {
        TelephonyManager t = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null line-one number becomes "0", so the stripped variants below work on "0" instead
        // of null.
        return t.getLine1Number() == null ? "0" : t.getLine1Number();
    }

    public static String teleNumberStripped(Context context)
    {
        return PhoneNumberUtils.extractNetworkPortion(teleNumber(context)).replaceAll(Pattern.quote("+"),"");
    }

    public static String teleNumberStrippedReversed(Context context)
    {
        return PhoneNumberUtils.getStrippedReversed(teleNumber(context)).replaceAll(Pattern.quote("+"), "");
    }

    /**
     * Same normalization as teleNumberStrippedReversed, applied to a given number rather than the
     * device's own.
     */
    public static String formatPhoneNumberForHash(String pNumber)
    {
        return PhoneNumberUtils.getStrippedReversed(pNumber).replaceAll(Pattern.quote("+"), "");
    }

    public static String extractNetworkPortion(String pNumber)
    {
        return PhoneNumberUtils.extractNetworkPortion(pNumber).replaceAll(Pattern.quote("+"), "");
    }
}
