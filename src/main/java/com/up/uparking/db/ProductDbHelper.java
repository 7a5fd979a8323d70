/*
 * Stores history rows (name, address, latitude, longitude) and class rows (id, icon URL, name,
 * parent id, level) in one SQLite database at version 4. Callers must call open() first, because
 * every insert, query and delete goes through the writable handle it saves in a field, and close()
 * releases that handle. onCreate builds both tables on a fresh install. onUpgrade only runs the
 * class table statement, and its "if not exists" leaves an existing table and its rows alone.
 */
package com.up.uparking.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProductDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "shoptreasure.db";
    private static final String TBL_NAME = "history";
    private static final String TBL_ClASS = "classTable";

    /**
     * History rows get an autoincrement _id, which del(int) matches.
     */
    private static final String CREATE_TBL = "create table " + TBL_NAME
            + "(_id integer primary key autoincrement"

            + "," + "name text"
            + "," + "address text" + "," + "lat double" + ", " + "lon double"

            + ")";

    private static final String CREATE_ClASS_TBL = "create table if not exists " + TBL_ClASS
            + "(_id integer primary key autoincrement"

            + "," + "id text" + "," + "iconUrl text" + "," + "name text"
            + "," + "fatherId text" + "," + "level text"

            + ")";

    /**
     * Stays null until open() runs, and all data methods use it.
     */
    private SQLiteDatabase db;

    public ProductDbHelper(Context context) {
        super(context, DB_NAME, null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TBL);
        db.execSQL(CREATE_ClASS_TBL);
    }

    public void open() {
        db = this.getWritableDatabase();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs for any old version and leaves the history table as it was.
        db.execSQL(CREATE_ClASS_TBL);
    }

    /**
     * insert class
     **/
    public void insertClases(ContentValues values) {
        db.insert(TBL_ClASS, null, values);
    }

    /**
     * insert history
     **/
    public void insert(ContentValues values) {
        db.insert(TBL_NAME, null, values);
    }

    /**
     * query all history
     **/
    public Cursor query() {
        return db.query(TBL_NAME, null, null, null, null, null, null);
    }

    /**
     * class query
     *
     * @param fatler where clause
     * @param levle  single where argument
     */
    public Cursor queryClass(String fatler, String levle) {
        // The first argument goes in as the selection and the second as its only bound value, so
        // the selection needs exactly one placeholder, e.g. "level=?" with "1".
        return db.query(TBL_ClASS, null, fatler, new String[]{levle}, null, null, null);
    }

    /**
     * del class
     */
    public void delClass() {
        db.delete(TBL_ClASS, null, null);
    }

    /**
     * del by _id
     */
    public void del(int id) {
        db.delete(TBL_NAME, "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * del  name
     */
    public void del(String id) {
        // Removes every history row whose name equals the argument, not just one.
        db.delete(TBL_NAME, "name=?", new String[]{id});
    }

    /**
     * del all
     */
    public void delName() {
        db.delete(TBL_NAME, null, null);
    }

    @Override
    public void close() {
        // If open() was never called there is no handle, and nothing is closed.
        if (db != null)
            db.close();
    }

}
