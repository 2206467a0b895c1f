/*
 * Shows the settings screen from R.xml.preferences and holds the preference keys, defaults and
 * static getters and setters that other classes use. A click on either verification strength opens
 * an exponential number picker instead of the default handling, and the picked number is written
 * to the default SharedPreferences under that preference's key. The first-run flag and the
 * previous default SMS app are stored here as well, though callers set them.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.meltalin.mms.R;

/**
 * The settings: key verification and its strengths, and the security providers.
 */
public class MessagingPreferenceActivity extends MeltalinPreferenceActivity {

    /**
     * Clicks are matched by preference.getKey(), so these strings must equal the keys used in the
     * preferences XML.
     */
    public static final String FIRST_RUN = "pref_key_first_run";
    public static final String KEY_VERIFICATION_ENABLED = "pref_key_enable_key_verification";
    public static final String ASYMMETRIC_VERIFICATION_STRENGTH = "pref_key_asymmetric_verification_strength";
    public static final String SYMMETRIC_VERIFICATION_STRENGTH = "pref_key_symmetric_verification_strength";
    public static final String PREV_DEFAULT_APP = "pref_key_prev_default_app";

    /**
     * Values used until a strength is picked; the picker also opens on the stored value or on
     * these.
     */
    private static final int DEFAULT_ASYMMETRIC_STRENGTH = 64;
    private static final int DEFAULT_SYMMETRIC_STRENGTH = 128;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (ASYMMETRIC_VERIFICATION_STRENGTH.equals(preference.getKey())) {
            // The asymmetric picker runs from 1 to 128, the symmetric one from 1 to 1024, and each
            // opens at the current stored value.
            showStrengthPicker(ASYMMETRIC_VERIFICATION_STRENGTH, getAsymmetricVerificationStrength(this), 128,
                    R.string.asymmetric_verification_strength, R.string.info_asymmetric_key_verification);
            // Returning true marks the click as handled, so the superclass's handling does not
            // run.
            return true;
        }
        if (SYMMETRIC_VERIFICATION_STRENGTH.equals(preference.getKey())) {
            showStrengthPicker(SYMMETRIC_VERIFICATION_STRENGTH, getSymmetricVerificationStrength(this), 1024,
                    R.string.symmetric_verification_strength, R.string.info_symmetric_key_verification);
            return true;
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    private void showStrengthPicker(final String key, int current, int max, int title, int msg) {
        new ExponentialNumberPickerDialog(this, new ExponentialNumberPickerDialog.OnNumberSetListener() {
            @Override
            public void onNumberSet(int number) {
                // apply writes in the background, but the getters below already see the new value
                // through the same SharedPreferences.
                prefs(MessagingPreferenceActivity.this).edit().putInt(key, number).apply();
            }
        }, current, 1, max, 2, title, msg).show();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        prefs(context).edit().putBoolean(FIRST_RUN, firstRun).apply();
    }

    public static boolean getFirstRun(Context context) {
        // A missing flag reads as true, so a fresh install counts as a first run.
        return prefs(context).getBoolean(FIRST_RUN, true);
    }

    public static boolean getKeyVerificationEnabled(Context context) {
        // Key verification is on until it is turned off.
        return prefs(context).getBoolean(KEY_VERIFICATION_ENABLED, true);
    }

    public static int getAsymmetricVerificationStrength(Context context) {
        return prefs(context).getInt(ASYMMETRIC_VERIFICATION_STRENGTH, DEFAULT_ASYMMETRIC_STRENGTH);
    }

    public static int getSymmetricVerificationStrength(Context context) {
        return prefs(context).getInt(SYMMETRIC_VERIFICATION_STRENGTH, DEFAULT_SYMMETRIC_STRENGTH);
    }

    public static void setPrevDefaultApp(String packageName, Context context) {
        prefs(context).edit().putString(PREV_DEFAULT_APP, packageName).apply();
    }

    public static String getPrevDefaultApp(Context context) {
        // Null when no previous default app has been recorded.
        return prefs(context).getString(PREV_DEFAULT_APP, null);
    }
}
