/*
 * Database task that serializes PushConfig.extConfig to JSON, encrypts the bytes with
 * CoreState.cipherKey and stores them as blob row 20, the form loadConfig decrypts.
 */
package com.igexin.push.config;

import com.igexin.base.lib.crypto.DataCipher;
import com.igexin.push.core.CoreState;
import com.igexin.push.core.action.ExtConfigManager;
import com.igexin.push.db.DbTask;

class SaveExtTask extends DbTask {

    final ConfigStore owner;

    SaveExtTask(ConfigStore store) {
        owner = store;
    }

    @Override
    public void execute() {
        // When there is no extension config nothing is written, so any row 20 stored earlier is
        // kept.
        if (PushConfig.extConfig != null) {
            byte[] blob = DataCipher.encrypt(ExtConfigManager.getInstance().toJson(PushConfig.extConfig).getBytes(), CoreState.cipherKey);
            owner.saveBlob(db, 20, blob);
        }
    }
}
