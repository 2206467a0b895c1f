/*
 * An abstract base over SQLiteOpenHelper that only forwards the context, file name, cursor factory
 * and version, leaving onCreate and onUpgrade to subclasses.
 */
package com.meltalin.mms.com.android.mms.data.meltalin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class MeltalinSQLiteOpenHelper extends SQLiteOpenHelper {
    public MeltalinSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
