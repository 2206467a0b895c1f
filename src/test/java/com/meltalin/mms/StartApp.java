/*
 * Launches the main screen as the launcher would and prints its title, its list entries, the class
 * of any activity it started, and the title and message of any dialog left showing, for a look at
 * the first screen without a device.
 */
package com.meltalin.mms;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meltalin.mms.com.android.mms.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher would, under Robolectric, and prints what the screen shows:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + activity.getTitle() + " ==");
        ListAdapter entries = activity.getListAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            System.out.println("  " + entries.getItem(i));
        }
        // Started activities are only recorded, so this shows where the main screen tried to go;
        // if there is none, nothing is printed.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            System.out.println("started: " + started.getComponent().getShortClassName());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle() + ": "
                    + ((TextView) dialog.findViewById(R.id.tvMessage)).getText());
        }
    }
}
