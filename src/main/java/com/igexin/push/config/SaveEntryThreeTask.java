/*
 * Database task that rewrites config row 3 with PushConfig.ct, read when the task executes, not
 * when it is queued.
 */
package com.igexin.push.config;

import com.igexin.push.db.DbTask;

class SaveEntryThreeTask extends DbTask {
    final ConfigStore owner;

    SaveEntryThreeTask(ConfigStore store) {
        owner = store;
    }

    @Override
    public void execute() {
        owner.saveString(db, 3, String.valueOf(PushConfig.ct));
    }
}
