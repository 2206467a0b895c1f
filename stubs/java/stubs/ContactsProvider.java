package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's contacts provider (authority com.android.contacts): it answers
 * Phone.CONTENT_FILTER_URI from the rows that a run or test puts in, keeping those whose name or
 * number contains the typed text. Register it with
 * Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts").
 */
public class ContactsProvider extends ContentProvider {
    private static final List<String[]> ROWS = new ArrayList<String[]>();

    /** Adds one contact row: a display name and a phone number. */
    public static void add(String name, String number) {
        ROWS.add(new String[]{name, number});
    }

    public static void clear() {
        ROWS.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String filter = uri.getLastPathSegment().toLowerCase(Locale.ROOT);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] row : ROWS) {
            if (row[0].toLowerCase(Locale.ROOT).contains(filter) || row[1].contains(filter)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = Phone.DISPLAY_NAME.equals(projection[i]) ? row[0]
                            : Phone.NUMBER.equals(projection[i]) ? row[1] : null;
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
