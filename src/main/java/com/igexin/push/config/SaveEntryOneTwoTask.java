/*
 * Database task that writes PushConfig.mmt and amt to config rows 1 and 2, reading both when it
 * executes.
 */
package com.igexin.push.config;

import com.igexin.push.db.DbTask;

class SaveEntryOneTwoTask extends DbTask {
    final ConfigStore owner;

    SaveEntryOneTwoTask(ConfigStore store) {
        owner = store;
    }

    @Override
    public void execute() {
        owner.saveString(db, 1, String.valueOf(PushConfig.mmt));
        owner.saveString(db, 2, String.valueOf(PushConfig.amt));
    }
}
