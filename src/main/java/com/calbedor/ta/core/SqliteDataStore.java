/*
 * Persists events in a single SQLite table as JSON text and reads them back oldest first.
 * insertEvent, loadEvents and deleteEvents form a cycle: rows are stored, loaded as EventRecord
 * pairs of row id and data, and then removed by those ids. All access goes through one
 * DatabaseHelper.
 */
package com.calbedor.ta.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedor.ta.core.util.Logger;
import com.calbedor.ta.db.DatabaseHelper;
import com.calbedor.ta.db.TableContract;

import java.util.Map;

import org.json.JSONObject;

public class SqliteDataStore implements EventStore{

    private SQLiteOpenHelper dbHelper;

    SqliteDataStore(Context context){
        dbHelper = new DatabaseHelper(context);
    }

    @Override
    public long insertEvent(Map<String, Object> event) {
        // Null or empty input returns -1 without opening the database; db.insert also returns -1
        // on failure.
        if(event == null || event.isEmpty()) return -1;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues(1);
        // The whole map is serialised into one JSON string in the data column.
        String data = new JSONObject(event).toString();
        values.put(TableContract.COLUMN_DATA, data);

        long id = db.insert(TableContract.TABLE_NAME, null, values);

        Logger.log("ta data has stored in database. data: " + data + " id: " + id);

        return id;
    }

    @Override
    public int deleteEvents(long[] rowIds) {
        // Returns 0 without touching the database when there is nothing to delete.
        if(rowIds == null || rowIds.length == 0) return 0;

        StringBuilder builder = new StringBuilder();
        // Builds a comma list, e.g. ids {3, 7, 9} give "3,7,9" and the clause "_id in (3,7,9)".
        for(int i = 0; i < rowIds.length; i++){
            builder.append(rowIds[i]);
            if(i < rowIds.length - 1){
                builder.append(",");
            }
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int cnt = db.delete(TableContract.TABLE_NAME,
                        String.format("%s in (%s)", TableContract._ID, builder.toString()),
                        null);

        Logger.log(cnt + " items were removed from db.");

        return cnt;
    }

    @Override
    public boolean hasPendingEvents() {
        return false;
    }

    @Override
    public EventRecord[] loadEvents(int limit) {
        EventRecord[] dataRecords = null;
        Cursor c = null;
        try{
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            //db.query(c) 此处是升序排列，较早的数据先查出。
            c = db.query(TableContract.TABLE_NAME, null, null, null, null, null, TableContract._ID, limit + "");
            if (c.getCount() <= 0) {
                // No rows give null, not an empty array; the finally block still closes the
                // cursor.
                return null;
            }

            dataRecords = new EventRecord[c.getCount()];
            while (c.moveToNext()) {
                long rowId = c.getLong(c.getColumnIndex(TableContract._ID));
                String data = c.getString(c.getColumnIndex(TableContract.COLUMN_DATA));
                // The cursor position is 0-based, so each row goes to its own slot in an array
                // sized to the row count.
                dataRecords[c.getPosition()] = new EventRecord(rowId, data);
            }
        }finally {
            if(c != null){
                c.close();
            }
        }

        return dataRecords;
    }
}
