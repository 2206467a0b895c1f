/*
 * Keeps public, private and secret keys per contact in the contact_keys table, finding rows by the
 * contact_id column rather than by the autoincrement _ID. Each setter calls exists first. It then
 * either inserts a row with the contact id and that one key, or updates just that key column, so a
 * contact's three keys gather in one row. Keys are turned into byte arrays by Utils.Obj on the way
 * in and cast back to Key on the way out. Every public method opens the database itself and closes
 * the helper before it returns.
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

public class ContactKeysDBHelper extends SQLiteOpenHelper {

    /**
     * Changing this number triggers onUpgrade or onDowngrade, and both of them wipe the table.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "ContactKeys.db";


    public ContactKeysDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ContactKeysDBContract.SQL_CREATE_CONTACT_ENTRIES);
    }

    /**
     * Drops and recreates the table, so all stored contact keys are lost on any version change.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(ContactKeysDBContract.SQL_DELETE_CONTACT_ENTRIES);
        onCreate(db);
    }

    /**
     * Sends downgrades through the same drop-and-recreate path, instead of the exception
     * SQLiteOpenHelper throws by default.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Returns true when any row has this contact_id. It closes the helper, so callers that write
     * afterwards must reopen the database, which the setters below do.
     */
    public boolean exists(long contactId) {
        SQLiteDatabase db = super.getReadableDatabase();
        String[] projection = {ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID};
        String selection = ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID + " = ?";
        String[] selectionArgs = {contactId + ""};
        Cursor c = db.query(ContactKeysDBContract.ContactEntry.TABLE_NAME, projection, selection, selectionArgs, null, null,null);
        boolean b = c.getCount() > 0;
        c.close();
        super.close();
        return b;
    }

    // --- PUBLIC KEY
    public boolean setPublicKey(long contactId, Key publicKey) {
        // Upserts public_key for one contact. A new contact gets a fresh row, with an _ID that
        // SQLite assigns, holding the contact id and the key; a known contact has only public_key
        // overwritten. Returns true if insert gave a row id other than -1 or update changed at
        // least one row. Example: setPublicKey(5, pk) followed by setSecretKey(5, sk) leaves one
        // row with contact_id 5 and both keys.
        boolean success = false;
        if (exists(contactId) == false) {
            ContentValues values = new ContentValues();
            values.put(ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID, contactId);
            values.put(ContactKeysDBContract.ContactEntry.COLUMN_PUBLIC_KEY, Utils.Obj.toByteArray(publicKey));
            // insert returns -1 on failure, which leaves success false.
            long newRowId = super.getWritableDatabase().insert(ContactKeysDBContract.ContactEntry.TABLE_NAME, null, values);
            if (newRowId > -1) {
                success = true;
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(ContactKeysDBContract.ContactEntry.COLUMN_PUBLIC_KEY, Utils.Obj.toByteArray(publicKey));
            String selection = ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID + " LIKE ?";
            String[] selectionArgs = {contactId + ""};
            // update reports how many rows changed, and 0 means no key was written.
            long x = super.getWritableDatabase().update(ContactKeysDBContract.ContactEntry.TABLE_NAME, values, selection, selectionArgs);
            if (x > 0) {
                success = true;
            }
        }
        super.close();
        return success;
    }

    /**
     * Returns the public key for the contact, or null when no row matches or its public_key is
     * NULL. If several rows share the contact id, the last non-NULL blob read wins.
     */
    public Key getPublicKey(long contactId) {
        SQLiteDatabase db = super.getReadableDatabase();
        String[] projection = {
                ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID,
                ContactKeysDBContract.ContactEntry.COLUMN_PUBLIC_KEY
        };
        String selection = ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID + " = ?";
        String[] selectionArgs = {contactId + ""};
        Cursor c = db.query(ContactKeysDBContract.ContactEntry.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        Key key = null;
        // The count check only guards the loop, since an empty cursor would skip it anyway.
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                // getColumnIndex finds the column by name, which works because the projection
                // lists public_key.
                byte[] k = c.getBlob(c.getColumnIndex(ContactKeysDBContract.ContactEntry.COLUMN_PUBLIC_KEY));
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
    public boolean setPrivateKey(long contactId, Key privateKey) {
        // Uses the same insert-or-update steps and true/false rule as setPublicKey, applied to
        // private_key.
        boolean success = false;
        if (exists(contactId) == false) {
            ContentValues values = new ContentValues();
            values.put(ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID, contactId);
            values.put(ContactKeysDBContract.ContactEntry.COLUMN_PRIVATE_KEY, Utils.Obj.toByteArray(privateKey));
            long newRowId = super.getWritableDatabase().insert(ContactKeysDBContract.ContactEntry.TABLE_NAME, null, values);
            if (newRowId > -1) {
                success = true;
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(ContactKeysDBContract.ContactEntry.COLUMN_PRIVATE_KEY, Utils.Obj.toByteArray(privateKey));
            String selection = ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID + " LIKE ?";
            String[] selectionArgs = {contactId + ""};
            int x = super.getWritableDatabase().update(ContactKeysDBContract.ContactEntry.TABLE_NAME, values, selection, selectionArgs);
            if (x > 0) {
                success = true;
            }
        }
        super.close();
        return success;
    }

    /**
     * Returns the decoded private key for the contact, or null when there is no row or the column
     * is NULL.
     */
    public Key getPrivateKey(long contactId) {
        SQLiteDatabase db = super.getReadableDatabase();
        String[] projection = {
                ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID,
                ContactKeysDBContract.ContactEntry.COLUMN_PRIVATE_KEY
        };
        String selection = ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID + " = ?";
        String[] selectionArgs = {contactId + ""};
        Cursor c = db.query(ContactKeysDBContract.ContactEntry.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        Key key = null;
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                byte[] k = c.getBlob(c.getColumnIndex(ContactKeysDBContract.ContactEntry.COLUMN_PRIVATE_KEY));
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
    public boolean setSecretKey(long contactId, Key secretKey) {
        // Uses the same insert-or-update steps and result rule as setPublicKey, applied to
        // secret_key.
        boolean success = false;
        if (exists(contactId) == false) {
            ContentValues values = new ContentValues();
            values.put(ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID, contactId);
            values.put(ContactKeysDBContract.ContactEntry.COLUMN_SECRET_KEY, Utils.Obj.toByteArray(secretKey));
            long newRowId = super.getWritableDatabase().insert(ContactKeysDBContract.ContactEntry.TABLE_NAME, null, values);
            if (newRowId > -1) {
                success = true;
            }
        } else {
            ContentValues values = new ContentValues();
            values.put(ContactKeysDBContract.ContactEntry.COLUMN_SECRET_KEY, Utils.Obj.toByteArray(secretKey));
            String selection = ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID + " LIKE ?";
            String[] selectionArgs = {contactId + ""};
            int x = super.getWritableDatabase().update(ContactKeysDBContract.ContactEntry.TABLE_NAME, values, selection, selectionArgs);
            if (x > 0) {
                success = true;
            }
        }
        super.close();
        return success;
    }

    /**
     * Returns the decoded secret key for the contact, or null for a missing row or a NULL column,
     * after closing the helper.
     */
    public Key getSecretKey(long contactId) {
        SQLiteDatabase db = super.getReadableDatabase();
        String[] projection = {
                ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID,
                ContactKeysDBContract.ContactEntry.COLUMN_SECRET_KEY
        };
        String selection = ContactKeysDBContract.ContactEntry.COLUMN_CONTACT_ID + " = ?";
        String[] selectionArgs = {contactId + ""};
        Cursor c = db.query(ContactKeysDBContract.ContactEntry.TABLE_NAME, projection, selection, selectionArgs, null, null, null);
        Key key = null;
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                byte[] k = c.getBlob(c.getColumnIndex(ContactKeysDBContract.ContactEntry.COLUMN_SECRET_KEY));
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
