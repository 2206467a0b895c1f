/*
 * Defines the thread_keys table as create and drop statements plus its column names. The table
 * holds per-thread keys, a secure flag and a selected-key value.
 */
package com.meltalin.mms.com.android.mms.data.meltalin;

import android.provider.BaseColumns;

public final class ThreadDBContract {

    /**
     * SQLite gives the STRING type numeric affinity, so digit-only text in selected_key may be
     * stored as a number.
     */
    public static final String SQL_CREATE_THREAD_ENTRIES =
            "CREATE TABLE " + ThreadEntry.TABLE_NAME + " (" +
                    ThreadEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    ThreadEntry.COLUMN_THREAD_ID + " INTEGER, " +
                    ThreadEntry.COLUMN_IS_SECURE + " INTEGER, " +
                    ThreadEntry.COLUMN_PUBLIC_KEY + " BLOB, " +
                    ThreadEntry.COLUMN_PRIVATE_KEY + " BLOB, " +
                    ThreadEntry.COLUMN_SECRET_KEY + " BLOB, " +
                    ThreadEntry.COLUMN_SELECTED_KEY + " STRING)";
    /**
     * IF EXISTS lets this statement run even when the table was never created.
     */
    public static final String SQL_DELETE_THREAD_ENTRIES =
            "DROP TABLE IF EXISTS " + ThreadEntry.TABLE_NAME;

    private ThreadDBContract() {
    }

    /**
     * Supplies the _ID name through BaseColumns. _ID is an autoincrement key separate from
     * thread_id, so the schema allows several rows to share one thread id.
     */
    public static class ThreadEntry implements BaseColumns {
        public static final String TABLE_NAME = "thread_keys";
        public static final String COLUMN_THREAD_ID = "thread_id";
        public static final String COLUMN_IS_SECURE = "is_secure";
        public static final String COLUMN_PUBLIC_KEY = "public_key";
        public static final String COLUMN_PRIVATE_KEY = "private_key";
        public static final String COLUMN_SECRET_KEY = "secret_key";
        public static final String COLUMN_SELECTED_KEY = "selected_key";
    }
}
