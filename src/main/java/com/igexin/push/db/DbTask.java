/*
 * Base for work run against the writable SQLite database through TaskScheduler. start() runs the
 * BaseTask start, opens the writable database from the core helper into db, then calls the
 * subclass's execute. Finally, if a callback is set, it enqueues and dispatches that callback. db
 * is assigned only just before execute, so it is null until start runs; release closes the cursor
 * if it is still open.
 */
package com.igexin.push.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.lib.scheduler.TaskScheduler;
import com.igexin.base.lib.task.BaseTask;
import com.igexin.push.config.ConfigTags;
import com.igexin.push.core.CoreManager;

public abstract class DbTask extends BaseTask {

    private static final String TAG = ConfigTags.TAG;
    protected SQLiteDatabase db;
    protected ContentValues values;
    protected Cursor cursor;
    public DbCallback callback;

    public DbTask() {
        super(1);
    }

    /**
     * Keeps the given ContentValues so a subclass can write them in execute.
     */
    public DbTask(ContentValues values) {
        super(1);
        this.values = values;
    }

    @Override
    public void cancel() {
        // Sets both of BaseTask's flags so the task counts as cancelled and finished.
        cancelled = true;
        done = true;
    }

    public abstract void execute();

    @Override
    public void start() {
        super.start();

        db = CoreManager.getInstance().getDbHelper().getWritableDatabase();
        execute();
        if (callback != null) {
            TaskScheduler.getInstance().enqueue(callback);
            TaskScheduler.getInstance().dispatch();
        }
    }

    @Override
    protected void onComplete() {

    }

    @Override
    public final int getPriority() {
        // Fixed priority; declared final so every database task reports the same value.
        return -2147483640;
    }

    @Override
    public void release() {
        super.release();
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
