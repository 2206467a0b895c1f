/*
 * Defines the contact_keys table as a create statement, a drop statement, and its table and column
 * names. ContactKeysDBHelper uses these to store keys per contact. Each row gets its own
 * autoincrement _ID, so the contact id is an ordinary column.
 */
package com.meltalin.mms.com.android.mms.data.meltalin;

import android.provider.BaseColumns;

public final class ContactKeysDBContract {

    /**
     * The helper sets only contact_id and one key column on insert, so thread_id and the other key
     * columns start as NULL.
     */
    public static final String SQL_CREATE_CONTACT_ENTRIES =
            "CREATE TABLE " + ContactEntry.TABLE_NAME + " (" +
                    ContactEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    ContactEntry.COLUMN_CONTACT_ID + " INTEGER, " +
                    ContactEntry.COLUMN_THREAD_ID + " INTEGER, " +
                    ContactEntry.COLUMN_PUBLIC_KEY + " BLOB, " +
                    ContactEntry.COLUMN_PRIVATE_KEY + " BLOB, " +
                    ContactEntry.COLUMN_SECRET_KEY + " BLOB)";
    public static final String SQL_DELETE_CONTACT_ENTRIES =
            "DROP TABLE IF EXISTS " + ContactEntry.TABLE_NAME;

    private ContactKeysDBContract() {
    }

    public static class ContactEntry implements BaseColumns {
        public static final String TABLE_NAME = "contact_keys";
        public static final String COLUMN_CONTACT_ID = "contact_id";
        public static final String COLUMN_THREAD_ID = "thread_id";
        public static final String COLUMN_PUBLIC_KEY = "public_key";
        public static final String COLUMN_PRIVATE_KEY = "private_key";
        public static final String COLUMN_SECRET_KEY = "secret_key";
    }
}
