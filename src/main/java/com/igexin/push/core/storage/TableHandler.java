/*
 * Lets CoreManager drive each table owner: create its tables, load its rows into memory, save them
 * back.
 */
package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

public interface TableHandler {
    void onCreate(SQLiteDatabase db);

    void loadConfig(SQLiteDatabase db);

    void saveConfig(SQLiteDatabase db);
}
