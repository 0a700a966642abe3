/*
 * Database task that rewrites config row 15 with the current PushConfig.wt when the scheduler runs
 * it.
 */
package com.igexin.push.config;

import com.igexin.push.db.DbTask;

class SaveEntryFifteenTask extends DbTask {
    final ConfigStore owner;

    SaveEntryFifteenTask(ConfigStore store) {
        owner = store;
    }

    @Override
    public void execute() {
        owner.saveString(db, 15, String.valueOf(PushConfig.wt));
    }
}
