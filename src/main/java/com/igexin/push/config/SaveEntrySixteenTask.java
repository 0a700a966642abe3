/*
 * Database task that stores PushConfig.lmt in config row 16, using the database that DbTask.start
 * provides.
 */
package com.igexin.push.config;

import com.igexin.push.db.DbTask;

class SaveEntrySixteenTask extends DbTask {
    final ConfigStore owner;

    SaveEntrySixteenTask(ConfigStore store) {
        owner = store;
    }

    @Override
    public void execute() {
        owner.saveString(db, 16, String.valueOf(PushConfig.lmt));
    }
}
