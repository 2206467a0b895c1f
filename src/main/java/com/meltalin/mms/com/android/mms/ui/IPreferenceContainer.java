/*
 * Lets preference code get the activity, the context and preferences by key from whichever object
 * hosts them.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;

public interface IPreferenceContainer {
    public Activity getActivity();
    public Context getContext();
    public Preference findPreference(CharSequence key);
}
