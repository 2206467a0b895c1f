/*
 * Defines the schema of the local user table as a create statement, a drop statement, and the
 * table and column names. ClientDBHelper uses these to read and write one row per user id. The id
 * is a plain INTEGER column, and the credit and key columns hold BLOBs whose contents this class
 * does not interpret.
 */
package com.meltalin.mms.com.android.mms.data.meltalin;

import android.provider.BaseColumns;

public final class ClientDBContract {

    /**
     * Every value column may be NULL, because the helper inserts a row with only the id and one
     * value filled in.
     */
    public static final String SQL_CREATE_USER_ENTRIES =
            "CREATE TABLE " + UserEntry.TABLE_NAME + " (" +
                    UserEntry._ID + " INTEGER, " +
                    UserEntry.COLUMN_LAST_LOGIN + " INTEGER, " +
                    UserEntry.COLUMN_CREDIT + " BLOB," +
                    UserEntry.COLUMN_USER_KEY + " BLOB," +
                    UserEntry.COLUMN_PUBLIC_KEY + " BLOB," +
                    UserEntry.COLUMN_PRIVATE_KEY + " BLOB," +
                    UserEntry.COLUMN_SECRET_KEY + " BLOB)";

    public static final String SQL_DELETE_USER_ENTRIES =
            "DROP TABLE IF EXISTS " + UserEntry.TABLE_NAME;

    public ClientDBContract() {
    }

    public static class UserEntry implements BaseColumns {
        public static final String TABLE_NAME = "user";
        public static final String COLUMN_LAST_LOGIN = "last_login";
        public static final String COLUMN_CREDIT = "credit";
        public static final String COLUMN_USER_KEY = "user_key";
        public static final String COLUMN_PUBLIC_KEY = "public_key";
        public static final String COLUMN_PRIVATE_KEY = "private_key";
        public static final String COLUMN_SECRET_KEY = "secret_key";
    }
}
