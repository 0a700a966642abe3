/*
 * Database task that writes the boolean switches and several numeric settings from PushConfig to
 * their config rows in one execution. It uses the same ids as saveConfig, so loadConfig restores
 * these values on the next load.
 */
package com.igexin.push.config;

import com.igexin.push.db.DbTask;

class SaveFlagsTask extends DbTask {
    final ConfigStore owner;

    SaveFlagsTask(ConfigStore store) {
        owner = store;
    }

    @Override
    public void execute() {
        // Each value goes through String.valueOf, so a null boxed field is stored as "null". For
        // rows 4 and above, loadConfig then keeps the existing value instead of clearing it.
        owner.saveString(db, 4, String.valueOf(PushConfig.wifi));
        owner.saveString(db, 5, String.valueOf(PushConfig.net2g));
        owner.saveString(db, 6, String.valueOf(PushConfig.net3g));
        owner.saveString(db, 7, String.valueOf(PushConfig.net4g));
        owner.saveString(db, 8, String.valueOf(PushConfig.bluetooth));
        owner.saveString(db, 9, String.valueOf(PushConfig.cellular));
        owner.saveString(db, 10, String.valueOf(PushConfig.screenOff));
        owner.saveString(db, 11, String.valueOf(PushConfig.screenOn));
        owner.saveString(db, 12, String.valueOf(PushConfig.di));
        owner.saveString(db, 13, String.valueOf(PushConfig.service));
        owner.saveString(db, 14, String.valueOf(PushConfig.activity));
        owner.saveString(db, 15, String.valueOf(PushConfig.wt));
        owner.saveString(db, 3, String.valueOf(PushConfig.ct));
        owner.saveString(db, 17, String.valueOf(PushConfig.start));
        owner.saveString(db, 18, String.valueOf(PushConfig.stop));
        owner.saveString(db, 19, String.valueOf(PushConfig.receive));
    }
}
