package com.meltalin.mms;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import com.meltalin.mms.com.android.mms.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsSevenEntries() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter adapter = activity.getListAdapter();
        assertEquals(7, adapter.getCount());
        assertEquals("Compose", adapter.getItem(0));
        assertEquals("Settings", adapter.getItem(6));
    }
}
