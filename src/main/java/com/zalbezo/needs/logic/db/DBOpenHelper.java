/*
 * Opens needs.db at version 1 and, when the file is first created, runs DBCommon's create
 * statements for the download table and then the address table.
 */
package com.zalbezo.needs.logic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    public DBOpenHelper(Context context) {
        super(context, "needs.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBCommon.DownloadColumns.CREATE_TABLE_DOWNLOADINFO);
        db.execSQL(DBCommon.AddressColumns.CREATE_TABLE_ADDRESS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
