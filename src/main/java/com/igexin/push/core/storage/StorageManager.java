/*
 * Keeps runtime values in the runtime table as id/value rows: id 1 holds the stored version and id
 * 2 a timestamp. loadConfig copies the version row into CoreState.storedVersion, or null when
 * there is no row. saveVersion and saveTimestamp write through CoreManager's helper, so they need
 * CoreManager.init to have run first.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.CoreManager;
import com.igexin.push.core.CoreState;

public class StorageManager implements TableHandler {

    private static final int VERSION = 1;
    private static final int TIMESTAMP = 2;

    private static StorageManager instance;

    public static StorageManager getInstance() {
        if (instance == null) {
            instance = new StorageManager();
        }

        return instance;
    }

    private void save(SQLiteDatabase db, int id, String s) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("value", s);
        // replace drops any row with the same primary key and inserts this one, so each id keeps
        // only its latest value.
        db.replace("runtime", null, cv);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists runtime (id integer primary key, value)");
    }

    @Override
    public void loadConfig(SQLiteDatabase db) {
        Cursor cur = db.rawQuery("select value from runtime where id = " + VERSION, null);
        try {
            CoreState.storedVersion = cur.moveToFirst() ? cur.getString(0) : null;
        } finally {
            cur.close();
        }
    }

    @Override
    public void saveConfig(SQLiteDatabase db) {
        save(db, VERSION, CoreState.storedVersion);
    }

    public void saveVersion(String version) {
        CoreState.storedVersion = version;
        saveConfig(CoreManager.getInstance().getDbHelper().getWritableDatabase());
    }

    public void saveTimestamp(long timestamp) {
        // loadConfig never reads the timestamp row back.
        save(CoreManager.getInstance().getDbHelper().getWritableDatabase(), TIMESTAMP, String.valueOf(timestamp));
    }
}
