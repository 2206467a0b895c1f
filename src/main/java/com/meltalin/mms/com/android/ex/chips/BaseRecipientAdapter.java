/*
 * Backs a recipient auto-complete. The Filter queries the contacts phone filter URI with the typed
 * text, keeps up to the preferred count of name and number pairs, and publishes them as the
 * adapter's list. getView then binds each pair into the subclass's row layout, and a chosen row
 * puts its number, not its name, into the text field. Each publish replaces the entries list whole
 * rather than editing it.
 */
package com.meltalin.mms.com.android.ex.chips;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests the contacts whose name or number matches the typed text; a chosen row gives its
 * number.
 */
public abstract class BaseRecipientAdapter extends BaseAdapter implements Filterable {

    /**
     * Column order matters: index 0 is the name and index 1 the number, as read in
     * performFiltering and shown by getView.
     */
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };

    private final Context mContext;
    private final int mPreferredMaxResultCount;
    /**
     * Each entry is {display name, number}. publishResults swaps in a new list, so getCount and
     * getItem never see a half-filled one.
     */
    private List<String[]> mEntries = new ArrayList<String[]>();

    /** queryMode 1 asks for phone numbers, the only kind this app looks up. */
    public BaseRecipientAdapter(Context context, int preferredMaxResultCount, int queryMode) {
        mContext = context;
        mPreferredMaxResultCount = preferredMaxResultCount;
    }

    /**
     * @return the layout of one row, with android:id/title for the name and android:id/text1
     * for the number
     */
    protected abstract int getItemLayout();

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public String[] getItem(int position) {
        return mEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a contact from one filter result to
        // the next.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given and inflates the subclass's layout otherwise.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false);
        String[] entry = getItem(position);
        ((TextView) view.findViewById(android.R.id.title)).setText(entry[0]);
        ((TextView) view.findViewById(android.R.id.text1)).setText(entry[1]);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String[]> entries = new ArrayList<String[]>();
                // Null or empty text skips the query and publishes an empty list, which clears the
                // suggestions.
                if (constraint != null && constraint.length() > 0) {
                    // The typed text is URL-encoded and appended as the path segment that the
                    // contacts provider filters on.
                    Uri uri = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                            Uri.encode(constraint.toString()));
                    Cursor cursor = mContext.getContentResolver().query(uri, PROJECTION, null, null, null);
                    if (cursor != null) {
                        // Reading stops once mPreferredMaxResultCount rows are kept; a count of 0
                        // or less keeps none.
                        while (cursor.moveToNext() && entries.size() < mPreferredMaxResultCount) {
                            entries.add(new String[]{cursor.getString(0), cursor.getString(1)});
                        }
                        cursor.close();
                    }
                }
                FilterResults results = new FilterResults();
                results.values = entries;
                results.count = entries.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mEntries = (List<String[]>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // resultValue is one entry array; index 1 is its number, which becomes the text
                // put into the field.
                return ((String[]) resultValue)[1];
            }
        };
    }
}
