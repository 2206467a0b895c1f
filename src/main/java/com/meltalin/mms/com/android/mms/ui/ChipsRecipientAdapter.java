/*
 * Recipient adapter for the chips dropdown that fixes the cap on shown results and supplies its
 * own row layout.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.content.Context;

import com.meltalin.mms.R;
import com.meltalin.mms.com.android.ex.chips.BaseRecipientAdapter;

public class ChipsRecipientAdapter extends BaseRecipientAdapter {

    // Max number of entries shown in the dropdown.
    private static final int DEFAULT_PREFERRED_MAX_RESULT_COUNT = 10;

    public ChipsRecipientAdapter(Context context) {
        // Passes the cap of 10 and the value 1 to the base class as they are.
        super(context, DEFAULT_PREFERRED_MAX_RESULT_COUNT, 1);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.mms_chips_recipient_dropdown_item;
    }
}
