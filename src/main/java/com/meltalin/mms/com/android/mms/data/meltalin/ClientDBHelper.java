/*
 * Stores one user's credit, keys and last-login time in the local user table, with each value in
 * its own column of a row keyed by the user id. Every setter first asks exists whether a row with
 * that id is present. It then either inserts a new row holding just the id and that one value, or
 * updates that column alone, so values set for the same id build up in one row. Object values pass
 * through Utils.Obj into byte arrays and back. Every public method opens the database itself and
 * closes the helper before returning, so the caller needs no set-up and no call order.
 */
package com.meltalin.mms.com.android.mms.data.meltalin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import xy4d.java.credits.Credit;
import xy4d.java.key.Key;
import xy4d.java.util.Utils;

public class ClientDBHelper extends SQLiteOpenHelper {

    /**
     * Any change to this number makes SQLite call onUpgrade or onDowngrade, and both of them drop
     * the table.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "Client.db";

    public ClientDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ClientDBContract.SQL_CREATE_USER_ENTRIES);
    }

    /**
     * Drops the user table and builds it again empty, so every stored credit, key and login time
     * is lost whenever the version changes.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(ClientDBContract.SQL_DELETE_USER_ENTRIES);
        onCreate(db);
    }

    /**
     * Treats a lower stored version like a higher one. SQLiteOpenHelper throws on a downgrade by
     * default, so here the table is rebuilt empty instead.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Returns true when at least one row has this _ID. It closes the helper before returning, so a
     * caller that goes on to write must reopen the database, which the setters do through
     * getWritableDatabase.
     */
    public boolean exists(long libsms_id) {
        SQLiteDatabase db = super.getReadableDatabase();
        String[] projection = {ClientDBContract.UserEntry._ID};
        String selection = ClientDBContract.UserEntry._ID + " = ?";
        // The id is bound as its decimal text, so 42 becomes "42", and SQLite applies the column's
        // integer affinity to it before comparing.
        String[] selectionArgs = {libsms_id + ""};
        Cursor c = db.query(ClientDBContract.UserEntry.TABLE_NAME, projection, selection, selectionArgs, null, null,null);
        boolean b = c.getCount() > 0;
        c.close();
        super.close();
        return b;
    }

    // --- USER CREDIT
    public boolean setCredit(int libsms_id, Credit credit) {
        // setCredit upserts one column. For a new id it inserts the id with the serialized credit
        // and leaves the other columns NULL; for a known id it overwrites only the credit. It
        // returns true when the insert yields a row id or the update changes at least one row.
        // Example: setCredit(7, c) on an empty table inserts row 7 and returns true, and a later
        // setUserKey(7, k) finds row 7 and fills in its user_key.
        boolean success = false;
        // exists closes the helper, which is why each branch below asks for a fresh writable
        // database.
        if (exists(libsms_id) == false) {
            ContentValues values = new ContentValues();
            values.put(ClientDBContract.UserEntry._ID, libsms_id);
            values.put(ClientDBContract.UserEntry.COLUMN_CREDIT, Utils.Obj.toByteArray(credit));
            long newRowId = super.getWritableDatabase().insert(ClientDBContract.UserEntry.TABLE_NAME, null, values);
            // SQLiteDatabase.insert returns -1 when the row could not be written.
            if (newRowId > -1) {
                    success = true;
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(ClientDBContract.UserEntry.COLUMN_CREDIT, Utils.Obj.toByteArray(credit));
            String selection = ClientDBContract.UserEntry._ID + " LIKE ?";
            String[] selectionArgs = {libsms_id + ""};
            // update returns the number of rows it changed, so 0 means nothing was written and the
            // method reports false.
            int x = super.getWritableDatabase().update(ClientDBContract.UserEntry.TABLE_NAME, values, selection, selectionArgs);
            if (x > 0) {
                success = true;
            }
        }
        // Closing here leaves no open database behind after a setter, at the cost of reopening it
        // on the next call.
        super.close();
        return success;
    }

    /**
     * Returns the credit stored for this id, or null when there is no row or its credit column is
     * NULL. Each row is decoded with Utils.Obj and cast to Credit. If several rows share the id,
     * the last non-NULL blob read wins.
     */
    public Credit getCredit(int libsms_id) {
        SQLiteDatabase db = super.getReadableDatabase();
        String[] projection = {
                ClientDBContract.UserEntry._ID,
                ClientDBContract.UserEntry.COLUMN_CREDIT
        };
        String selection = ClientDBContract.UserEntry._ID + " = ?";
        String[] selectionArgs = {libsms_id + ""};
        Cursor c = db.query(ClientDBContract.UserEntry.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        Credit credit = null;
        // The count check only guards the loop, since moveToNext already returns false when there
        // are zero rows.
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                // The column is looked up by name, which works because the projection above
                // includes the credit column.
                byte[] bytes = c.getBlob(c.getColumnIndex(ClientDBContract.UserEntry.COLUMN_CREDIT));
                if (bytes != null) {
                    credit = (Credit) Utils.Obj.fromByteArray(bytes);
                    Log.d("db", "credit available");
                } else {
                    Log.d("db", "null credit");
                }
            }
        }
        c.close();
        super.close();
        return credit;
    }

    // --- USER KEY
    public boolean setUserKey(int libsms_id, Key key) {
        // Performs the same one-column upsert as setCredit on the user_key column, with the key
        // serialized by Utils.Obj.
        boolean success = false;
        if (exists(libsms_id) == false) {
            ContentValues values = new ContentValues();
            values.put(ClientDBContract.UserEntry._ID, libsms_id);
            values.put(ClientDBContract.UserEntry.COLUMN_USER_KEY, Utils.Obj.toByteArray(key));
            long newRowId = super.getWritableDatabase().insert(ClientDBContract.UserEntry.TABLE_NAME, null, values);
            if (newRowId > -1) {
                    success = true;
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(ClientDBContract.UserEntry.COLUMN_USER_KEY, Utils.Obj.toByteArray(key));
            String selection = ClientDBContract.UserEntry._ID + " LIKE ?";
            String[] selectionArgs = {libsms_id + ""};
            int x = super.getWritableDatabase().update(ClientDBContract.UserEntry.TABLE_NAME, values, selection, selectionArgs);
            if (x > 0) {
                success = true;
            }
        }
        super.close();
        return success;
    }

    /**
     * Returns the stored user key, or null when no row exists for the id or its user_key is NULL.
     * In the loop, a later non-NULL row overwrites an earlier one.
     */
    public Key getUserKey(int libsms_id) {
        SQLiteDatabase db = super.getReadableDatabase();
        String[] projection = {
                ClientDBContract.UserEntry._ID,
                ClientDBContract.UserEntry.COLUMN_USER_KEY
        };
        String selection = ClientDBContract.UserEntry._ID + " = ?";
        String[] selectionArgs = {libsms_id + ""};
        Cursor c = db.query(ClientDBContract.UserEntry.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        Key key = null;
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                byte[] k = c.getBlob(c.getColumnIndex(ClientDBContract.UserEntry.COLUMN_USER_KEY));
                if (k != null) {
                    key = (Key) Utils.Obj.fromByteArray(k);
                    Log.d("db", "user key available");
                } else {
                    Log.d("db", "null user key");
                }
            }
        }
        c.close();
        super.close();
        return key;
    }

    // --- USER LAST LOGIN
    public boolean setUserLastLogin(int libsms_id, long lastlogin) {
        // Performs the same upsert as setCredit, but stores the login value directly as an INTEGER
        // with no serialization.
        boolean success = false;
        if (exists(libsms_id) == false) {
            ContentValues values = new ContentValues();
            values.put(ClientDBContract.UserEntry._ID, libsms_id);
            values.put(ClientDBContract.UserEntry.COLUMN_LAST_LOGIN, lastlogin);
            long newRowId = super.getWritableDatabase().insert(ClientDBContract.UserEntry.TABLE_NAME, null, values);
            if (newRowId > -1) {
                    success = true;
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(ClientDBContract.UserEntry.COLUMN_LAST_LOGIN, lastlogin);
            String selection = ClientDBContract.UserEntry._ID + " LIKE ?";
            String[] selectionArgs = {libsms_id + ""};
            int x = super.getWritableDatabase().update(ClientDBContract.UserEntry.TABLE_NAME, values, selection, selectionArgs);
            if (x > 0) {
                success = true;
            }
        }
        super.close();
        return success;
    }

    /**
     * Returns the last-login value for the id. When no row has that id it returns 0, because
     * lastlogin starts at 0 and the loop never runs.
     */
    public long getUserLastLogin(int libsms_id) {
        SQLiteDatabase db = super.getReadableDatabase();
        String[] projection = {
                ClientDBContract.UserEntry._ID,
                ClientDBContract.UserEntry.COLUMN_LAST_LOGIN
        };
        String selection = ClientDBContract.UserEntry._ID + " = ?";
        String[] selectionArgs = {libsms_id + ""};
        Cursor c = db.query(ClientDBContract.UserEntry.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        long lastlogin = 0;
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                lastlogin = c.getLong(c.getColumnIndex(ClientDBContract.UserEntry.COLUMN_LAST_LOGIN));
            }
        }
        c.close();
        super.close();
        return lastlogin;
    }

    /**
     * Each static wrapper below builds a new helper from the context and makes one call. The
     * instance method closes the database before the wrapper returns, so nothing stays open
     * between calls.
     */
    public static Key get_user_key(Context context, int user_id) {
        ClientDBHelper db = new ClientDBHelper(context);
        return db.getUserKey(user_id);
    }

    public static boolean set_user_key(Context context, int user_id, Key key) {
        ClientDBHelper db = new ClientDBHelper(context);
        return db.setUserKey(user_id, key);
    }

    public static long get_user_last_login(Context context, int user_id) {
        ClientDBHelper db = new ClientDBHelper(context);
        return db.getUserLastLogin(user_id);
    }

    public static boolean set_user_last_login(Context context, int user_id, long last_login) {
        ClientDBHelper db = new ClientDBHelper(context);
        return db.setUserLastLogin(user_id, last_login);
    }

    // --- PUBLIC KEY
    public boolean setPublicKey(long libsms_id, Key key) {
        // Takes a long id, unlike the int-keyed setters above, but writes to the same user table.
        // So setUserKey(7, ...) and setPublicKey(7L, ...) fill the same row. Otherwise it is the
        // same upsert as setCredit, applied to public_key.
        boolean success = false;
        if (exists(libsms_id) == false) {
            ContentValues values = new ContentValues();
            values.put(ClientDBContract.UserEntry._ID, libsms_id);
            values.put(ClientDBContract.UserEntry.COLUMN_PUBLIC_KEY, Utils.Obj.toByteArray(key));
            long newRowId = super.getWritableDatabase().insert(ClientDBContract.UserEntry.TABLE_NAME, null, values);
            if (newRowId > -1) {
                success = true;
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(ClientDBContract.UserEntry.COLUMN_PUBLIC_KEY, Utils.Obj.toByteArray(key));
            String selection = ClientDBContract.UserEntry._ID + " LIKE ?";
            String[] selectionArgs = {libsms_id + ""};
            // The int row count from update widens into this long without change, so the test
            // against 0 works as in the other setters.
            long x = super.getWritableDatabase().update(ClientDBContract.UserEntry.TABLE_NAME, values, selection, selectionArgs);
            if (x > 0) {
                success = true;
            }
        }
        super.close();
        return success;
    }

    /**
     * Returns the public key for the id, or null when the row is absent or public_key is NULL. The
     * NULL case is logged at warning level rather than debug.
     */
    public Key getPublicKey(long libsms_id) {
        SQLiteDatabase db = super.getReadableDatabase();
        String[] projection = {
                ClientDBContract.UserEntry._ID,
                ClientDBContract.UserEntry.COLUMN_PUBLIC_KEY
        };
        String selection = ClientDBContract.UserEntry._ID + " = ?";
        String[] selectionArgs = {libsms_id + ""};
        Cursor c = db.query(ClientDBContract.UserEntry.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        Key key = null;
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                byte[] k = c.getBlob(c.getColumnIndex(ClientDBContract.UserEntry.COLUMN_PUBLIC_KEY));
                if (k != null) {
                    key = (Key) Utils.Obj.fromByteArray(k);
                    Log.d("db", "public key available");
                } else {
                    Log.w("db", "null public key");
                }
            }
        }
        c.close();
        super.close();
        return key;
    }

    // --- PRIVATE KEY
    public boolean setPrivateKey(long libsms_id, Key key) {
        // Upserts the private_key column, using the same insert-or-update steps and true/false
        // rule as setCredit.
        boolean success = false;
        if (exists(libsms_id) == false) {
            ContentValues values = new ContentValues();
            values.put(ClientDBContract.UserEntry._ID, libsms_id);
            values.put(ClientDBContract.UserEntry.COLUMN_PRIVATE_KEY, Utils.Obj.toByteArray(key));
            long newRowId = super.getWritableDatabase().insert(ClientDBContract.UserEntry.TABLE_NAME, null, values);
            if (newRowId > -1) {
                    success = true;
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(ClientDBContract.UserEntry.COLUMN_PRIVATE_KEY, Utils.Obj.toByteArray(key));
            String selection = ClientDBContract.UserEntry._ID + " LIKE ?";
            String[] selectionArgs = {libsms_id + ""};
            int x = super.getWritableDatabase().update(ClientDBContract.UserEntry.TABLE_NAME, values, selection, selectionArgs);
            if (x > 0) {
                success = true;
            }
        }
        super.close();
        return success;
    }

    /**
     * Returns the decoded private key, or null when no row matches or the column is NULL.
     */
    public Key getPrivateKey(long libsms_id) {
        SQLiteDatabase db = super.getReadableDatabase();
        String[] projection = {
                ClientDBContract.UserEntry._ID,
                ClientDBContract.UserEntry.COLUMN_PRIVATE_KEY
        };
        String selection = ClientDBContract.UserEntry._ID + " = ?";
        String[] selectionArgs = {libsms_id + ""};
        Cursor c = db.query(ClientDBContract.UserEntry.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        Key key = null;
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                byte[] k = c.getBlob(c.getColumnIndex(ClientDBContract.UserEntry.COLUMN_PRIVATE_KEY));
                if (k != null) {
                    key = (Key) Utils.Obj.fromByteArray(k);
                    Log.d("db", "private key available");
                } else {
                    Log.d("db", "null private key");
                }
            }
        }
        c.close();
        super.close();
        return key;
    }

    // --- SECRET KEY
    public boolean setSecretKey(long libsms_id, Key key) {
        // Upserts the secret_key column, using the same steps and result rule as setCredit.
        boolean success = false;
        if (exists(libsms_id) == false) {
            ContentValues values = new ContentValues();
            values.put(ClientDBContract.UserEntry._ID, libsms_id);
            values.put(ClientDBContract.UserEntry.COLUMN_SECRET_KEY, Utils.Obj.toByteArray(key));
            long newRowId = super.getWritableDatabase().insert(ClientDBContract.UserEntry.TABLE_NAME, null, values);
            if (newRowId > -1) {
                success = true;
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(ClientDBContract.UserEntry.COLUMN_SECRET_KEY, Utils.Obj.toByteArray(key));
            String selection = ClientDBContract.UserEntry._ID + " LIKE ?";
            String[] selectionArgs = {libsms_id + ""};
            int x = super.getWritableDatabase().update(ClientDBContract.UserEntry.TABLE_NAME, values, selection, selectionArgs);
            if (x > 0) {
                success = true;
            }
        }
        super.close();
        return success;
    }

    /**
     * Returns the decoded secret key, or null for a missing row or a NULL column. As in the other
     * getters, the helper is closed before returning.
     */
    public Key getSecretKey(long libsms_id) {
        SQLiteDatabase db = super.getReadableDatabase();
        String[] projection = {
                ClientDBContract.UserEntry._ID,
                ClientDBContract.UserEntry.COLUMN_SECRET_KEY
        };
        String selection = ClientDBContract.UserEntry._ID + " = ?";
        String[] selectionArgs = {libsms_id + ""};
        Cursor c = db.query(ClientDBContract.UserEntry.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        Key key = null;
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                byte[] k = c.getBlob(c.getColumnIndex(ClientDBContract.UserEntry.COLUMN_SECRET_KEY));
                if (k != null) {
                    key = (Key) Utils.Obj.fromByteArray(k);
                    Log.d("db", "secret key available");
                } else {
                    Log.d("db", "null secret key");
                }
            }
        }
        c.close();
        super.close();
        return key;
    }

}
