/*
 * Keeps scheduled caller entries in a SQLite database named CallerId with one table, callerid.
 * Each row holds an autoincrement id, a name, a number and a time, all but the id as text. A
 * caller constructs it with a context, calls open() to build the helper and fetch a writable
 * handle, then inserts, queries or deletes through that handle and ends with close(). The
 * constructor stores its context in a static field that open() reads, so the latest construction
 * decides which context every later open() uses.
 */
package com.melvotro.fullscreencallerid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class CallerDatabase{
    public SQLiteDatabase database;
    public CallerIdOpenHelper dbHelper;
    /**
     * Static and shared by all instances; open() passes it to the helper, so it is null until some
     * constructor has run.
     */
    private static Context context = null;
    /**
     * Assigned in the helper constructor and read by onCreate for its error toast.
     */
    static Context appContext;
    public CallerDatabase(Context ct) {
        CallerDatabase.context = ct;
    }
    public static class CallerIdOpenHelper extends SQLiteOpenHelper{
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_NAME = "CallerId";
        CallerIdOpenHelper(Context context) {
            super(context,DATABASE_NAME, null, DATABASE_VERSION);
            appContext=context;
        }

        @Override
        public synchronized  SQLiteDatabase getWritableDatabase() {
            return super.getWritableDatabase();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try{
                // Runs only when the database file does not exist yet; with the version fixed at 1
                // and an empty onUpgrade, an existing file keeps its first schema.
                db.execSQL(createTableSql());
            }catch ( SQLException sqle){
                Toast.makeText(appContext, "Table not created", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String createTableSql() {
        final StringBuilder tableBuilder = new StringBuilder();
        tableBuilder.append(
                "create table callerid("
                        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + "customername TEXT,"
                        + "customerno TEXT,"
                        + "time TEXT); "
        );

        return new String(tableBuilder);
    }
    /**
     * Needs open() first so database is set; returns the new row id, or -1 when SQLite rejects the
     * insert.
     */
    public synchronized long insertRecord(String table, ContentValues contentValues) {
        return this.database.insert(table, null, contentValues);
    }
    /**
     * Reads every column of every row; any exception yields null, so the result must be checked
     * before use.
     */
    public synchronized Cursor queryRecords(String table) {
        Cursor cursor = null;
        try {
            cursor = this.database.query(table, null, null, null, null, null, null);
        }catch (Exception e){

        }
        return cursor;
    }
    public CallerDatabase open() {
        dbHelper = new CallerIdOpenHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }
    /**
     * where is raw SQL with no bound arguments, e.g. "id=5"; the result is true only when at least
     * one row was deleted.
     */
    public synchronized boolean deleteRecords(String table, String where) {
        if (database.delete(table, where, null) > 0) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Closing the helper also closes the handle that open() obtained from it.
     */
    public void close() {
        dbHelper.close();
    }
}
