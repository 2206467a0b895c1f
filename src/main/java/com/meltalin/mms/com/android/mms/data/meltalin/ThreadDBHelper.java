/*
 * Stores per-thread key material and settings in one SQLite table, thread_keys, looked up by
 * thread id. Each setter calls exists to choose between inserting a new row with just the thread
 * id and its one column, or updating that column on the matching rows. Each getter queries the
 * rows for the id and returns the value from the last row read, or null or false when none match.
 * Keys are written as BLOBs through Utils.Obj.toByteArray and read back through
 * Utils.Obj.fromByteArray cast to Key. Every public method ends with close(), so the database is
 * reopened on each call.
 */
package com.meltalin.mms.com.android.mms.data.meltalin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import xy4d.java.key.Key;
import xy4d.java.util.Utils;

public class ThreadDBHelper extends SQLiteOpenHelper {
    /**
     * File name and schema version passed to SQLiteOpenHelper; raising the version runs onUpgrade,
     * which discards every stored row.
     */
    public static final String DATABASE_NAME = "Thread.db";
    public static final int DATABASE_VERSION = 1;

    public ThreadDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // thread_id carries no UNIQUE constraint, so only the exists check in each setter keeps to
        // one row per thread; is_secure holds 1 or 0 and each key column holds an encoded Key
        // blob.
        sqLiteDatabase.execSQL("CREATE TABLE thread_keys" +
                " (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "thread_id INTEGER, " +
                "is_secure INTEGER, " +
                "public_key BLOB, " +
                "private_key BLOB, " +
                "secret_key BLOB, " +
                "selected_key STRING)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // There is no migration: the table and all keys in it are dropped, then rebuilt empty by
        // onCreate.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS thread_keys");
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Moving to a lower version takes the same drop-and-recreate path instead of the base
        // class default, which throws, so a downgrade also clears the table.
        onUpgrade(db, oldVersion, newVersion);
    }

    // Check if thread exists in database
    public boolean exists(long threadID){
        SQLiteDatabase database = super.getReadableDatabase();
        // Only thread_id is projected because just the row count matters.
        String[] projection = {"thread_id"};
        String selection = "thread_id = ?";
        // The id is bound as its decimal string, e.g. 42 becomes "42".
        String[] selectionArgs = {threadID + ""};
        Cursor cursor = database.query("thread_keys", projection,
                selection, selectionArgs, null, null, null);
        boolean exists = false;
        if (cursor.getCount() > 0) exists = true;
        cursor.close();
        // This closes the helper, so a setter must call exists before opening its own writable
        // database; in the other order this close would shut that handle.
        super.close();
        return exists;
    }

    // Set public key in database
    public boolean setPublicKey(long threadID, Key key){
        boolean flag = false;
        // A new row gets only thread_id and public_key, leaving the other columns NULL until their
        // setters run; insert returns -1 on failure and the row id otherwise.
        if (!this.exists(threadID)){
            ContentValues values = new ContentValues();
            values.put("thread_id", threadID);
            values.put("public_key", Utils.Obj.toByteArray(key));
            SQLiteDatabase database = super.getWritableDatabase();
            long response = database.insert("thread_keys", null, values);
            if (response > -1) flag = true;
        } else {
            ContentValues values = new ContentValues();
            byte[] encodedKey = Utils.Obj.toByteArray(key);
            values.put("public_key", encodedKey);
            // thread_id is matched with LIKE against its decimal string, e.g. "42"; flag becomes
            // true only if update reports at least one changed row.
            String selection = "thread_id LIKE ?";
            String[] selectionArgs = {"" + threadID};
            SQLiteDatabase database = super.getWritableDatabase();
            int response = database.update("thread_keys", values, selection, selectionArgs);
            if (response > 0) flag = true;
        }
        super.close();
        return flag;
    }

    // Get public key from the database
    public Key getPublicKey(long threadID){
        SQLiteDatabase database = super.getReadableDatabase();
        String[] projection = {"thread_id", "public_key"};
        String selection = "thread_id = ?";
        String[] selectionArgs = {"" + threadID};

        Cursor c = database.query("thread_keys", projection,
                selection, selectionArgs, null, null, null);

        Key key = null;
        if (c.getCount() > 0) {
            // If several rows share the id, the loop keeps the last non-null decoded key; a row
            // whose public_key is NULL, such as one created by setSecure, leaves key unchanged and
            // is only logged.
            while (c.moveToNext()){
                byte[] encodedObject = c.getBlob(
                        c.getColumnIndex("public_key"));

                if (encodedObject != null){
                    key = (Key) Utils.Obj.fromByteArray(encodedObject);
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

    // Set private key in database
    public boolean setPrivateKey(long threadID, Key key){
        boolean flag = false;
        // Same insert-or-update scheme as setPublicKey, writing the private_key column instead.
        if (!this.exists(threadID)){
            ContentValues values = new ContentValues();
            values.put("thread_id", threadID);
            values.put("private_key", Utils.Obj.toByteArray(key));
            SQLiteDatabase database = super.getWritableDatabase();
            long response = database.insert("thread_keys", null, values);
            if (response > -1) flag = true;
        } else {
            ContentValues values = new ContentValues();
            byte[] encodedKey = Utils.Obj.toByteArray(key);
            values.put("private_key", encodedKey);
            String selection = "thread_id LIKE ?";
            String[] selectionArgs = {"" + threadID};
            SQLiteDatabase database = super.getWritableDatabase();
            int response = database.update("thread_keys", values, selection, selectionArgs);
            if (response > 0) flag = true;
        }
        super.close();
        return flag;
    }

    // Get private key from the database
    public Key getPrivateKey(long threadID){
        SQLiteDatabase database = super.getReadableDatabase();
        String[] projection = {"thread_id", "private_key"};
        String selection = "thread_id = ?";
        String[] selectionArgs = {"" + threadID};

        Cursor c = database.query("thread_keys", projection,
                selection, selectionArgs, null, null, null);

        Key key = null;
        if (c.getCount() > 0) {
            // The last non-null private_key wins; the result is null when no row matches or every
            // matching row has a NULL private_key.
            while (c.moveToNext()){
                byte[] encodedObject = c.getBlob(
                        c.getColumnIndex("private_key"));

                if (encodedObject != null){
                    key = (Key) Utils.Obj.fromByteArray(encodedObject);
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

    // Set secret key in database
    public boolean setSecretKey(long threadID, Key key){
        boolean flag = false;
        // Same insert-or-update scheme as setPublicKey, writing the secret_key column instead.
        if (!this.exists(threadID)){
            ContentValues values = new ContentValues();
            values.put("thread_id", threadID);
            values.put("secret_key", Utils.Obj.toByteArray(key));
            SQLiteDatabase database = super.getWritableDatabase();
            long response = database.insert("thread_keys", null, values);
            if (response > -1) flag = true;
        } else {
            ContentValues values = new ContentValues();
            byte[] encodedKey = Utils.Obj.toByteArray(key);
            values.put("secret_key", encodedKey);
            String selection = "thread_id LIKE ?";
            String[] selectionArgs = {"" + threadID};
            SQLiteDatabase database = super.getWritableDatabase();
            int response = database.update("thread_keys", values, selection, selectionArgs);
            if (response > 0) flag = true;
        }
        super.close();
        return flag;
    }

    // Get secret key from the database
    public Key getSecretKey(long threadID){
        SQLiteDatabase database = super.getReadableDatabase();
        String[] projection = {"thread_id", "secret_key"};
        String selection = "thread_id = ?";
        String[] selectionArgs = {"" + threadID};

        Cursor c = database.query("thread_keys", projection,
                selection, selectionArgs, null, null, null);

        Key key = null;
        if (c.getCount() > 0) {
            // The last non-null secret_key wins; null comes back when no row matches or none has a
            // secret key set.
            while (c.moveToNext()){
                byte[] encodedObject = c.getBlob(
                        c.getColumnIndex("secret_key"));

                if (encodedObject != null){
                    key = (Key) Utils.Obj.fromByteArray(encodedObject);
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

    // Set selected key type in database
    public boolean setSelectedKeyType(long threadID, String selectedKey){
        boolean flag = false;
        // Same insert-or-update scheme, but the string is stored as given without any encoding.
        if (!this.exists(threadID)){
            ContentValues values = new ContentValues();
            values.put("thread_id", threadID);
            values.put("selected_key", selectedKey);
            SQLiteDatabase database = super.getWritableDatabase();
            long response = database.insert("thread_keys", null, values);
            if (response > -1) flag = true;
        } else {
            ContentValues values = new ContentValues();
            values.put("selected_key", selectedKey);
            String selection = "thread_id LIKE ?";
            String[] selectionArgs = {"" + threadID};
            SQLiteDatabase database = super.getWritableDatabase();
            int response = database.update("thread_keys", values, selection, selectionArgs);
            if (response > 0) flag = true;
        }
        super.close();
        return flag;
    }

    // Get selected key type from the database
    public String getSelectedKeyType(long threadID){
        SQLiteDatabase database = super.getReadableDatabase();
        String[] projection = {"thread_id", "selected_key"};
        String selection = "thread_id = ?";
        String[] selectionArgs = {"" + threadID};

        Cursor c = database.query("thread_keys", projection,
                selection, selectionArgs, null, null, null);

        String selectedKey = null;
        if (c.getCount() > 0) {
            // Overwritten on each pass, so the last matching row decides; a NULL selected_key
            // yields null, as does having no matching row.
            while (c.moveToNext()){
                selectedKey = c.getString(
                        c.getColumnIndex("selected_key"));
            }
        }
        c.close();
        super.close();
        return selectedKey;
    }

    // Set is_secure flag to true/false
    public boolean setSecure(long threadID, boolean isSecure){
        boolean flag = false;
        // Stored as 1 for true and 0 for false; isSecure reads any positive value as true.
        int secure = (isSecure) ? 1 : 0;

        // Same insert-or-update scheme as the key setters, writing is_secure.
        if (!this.exists(threadID)){
            ContentValues values = new ContentValues();
            values.put("thread_id", threadID);
            values.put("is_secure", secure);
            SQLiteDatabase database = super.getWritableDatabase();
            long response = database.insert("thread_keys", null, values);
            if (response > -1) flag = true;
        } else {
            ContentValues values = new ContentValues();
            values.put("is_secure", secure);
            String selection = "thread_id LIKE ?";
            String[] selectionArgs = {"" + threadID};
            SQLiteDatabase database = super.getWritableDatabase();
            int response = database.update("thread_keys", values, selection, selectionArgs);
            if (response > 0) flag = true;
        }
        super.close();
        return flag;
    }

    // Check is_secure flag
    public boolean isSecure(long threadID){
        SQLiteDatabase database = super.getReadableDatabase();
        String[] projection = {"thread_id", "is_secure"};
        String selection = "thread_id = ?";
        String[] selectionArgs = {"" + threadID};

        Cursor c = database.query("thread_keys", projection,
                selection, selectionArgs, null, null, null);

        // Stays 0, which reads as false, when no row matches the id.
        int isSecure = 0;
        if (c.getCount() > 0) {
            while (c.moveToNext()){
                isSecure = c.getInt(
                        c.getColumnIndex("is_secure"));
            }
        }
        c.close();
        super.close();
        // Any value above 0 counts as secure, e.g. 1 gives true and 0 gives false.
        return (isSecure > 0);
    }
}
