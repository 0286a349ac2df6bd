/*
 * Opens the event database from the names in TableContract and creates its single table when the
 * file is first made.
 */
package com.calbedor.ta.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper implements TableContract{

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called only when the database file does not exist yet.
        createTable(TABLE_NAME, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {

    }

    private void createTable(String tableName, SQLiteDatabase db){
        if(db == null) return;

        StringBuilder sb = new StringBuilder();
        // Produces e.g. "CREATE TABLE t (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)": an
        // auto row id plus one text column.
        sb.append("CREATE TABLE ")
                .append(tableName)
                .append(" (")
                .append(_ID)
                .append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append(COLUMN_DATA)
                .append(" TEXT")
                .append(")");

        db.execSQL(sb.toString());
    }
}
