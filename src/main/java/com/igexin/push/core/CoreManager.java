/*
 * Opens the database "pushsdk.db" and hands it to each table handler in array order. When the file
 * is first created, it makes the config table and then each handler's tables. On every init, each
 * handler loads its rows into static state. init() must run before getDbHelper() returns a helper,
 * and StorageManager's savers rely on that helper.
 */
package com.igexin.push.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.igexin.push.config.ConfigStore;
import com.igexin.push.core.storage.StorageManager;
import com.igexin.push.core.storage.TableHandler;

public class CoreManager {

    private static CoreManager instance;

    // StorageManager loads first: ConfigStore reads the stored version
    private final TableHandler[] handlers = {StorageManager.getInstance(), ConfigStore.getInstance()};
    private SQLiteOpenHelper dbHelper;

    public static CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }

        return instance;
    }

    public void init(Context context) {
        dbHelper = new SQLiteOpenHelper(context, "pushsdk.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table if not exists config (id integer primary key, value)");
                for (TableHandler handler : handlers) {
                    handler.onCreate(db);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };

        // getWritableDatabase runs onCreate on a fresh file, so the tables exist before any
        // loadConfig reads them.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        for (TableHandler handler : handlers) {
            handler.loadConfig(db);
        }
    }

    public SQLiteOpenHelper getDbHelper() {
        return dbHelper;
    }
}
