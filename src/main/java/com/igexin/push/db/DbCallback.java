package com.igexin.push.db;

import com.igexin.base.lib.task.BaseTask;

// what a DbTask hands to the TaskScheduler once its work is done
public abstract class DbCallback extends BaseTask {
    public DbCallback() {
        // Every callback carries task type 1.
        super(1);
    }
}
