package com.igexin.sdk;

import android.content.Context;

import com.igexin.push.core.CoreManager;
import com.igexin.push.core.CoreState;

public class PushManager {

    private static PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }

        return instance;
    }

    // sets up the push core on the app's context and loads the stored config
    public void initialize(Context context) {
        CoreState.extDir = context.getDir("ext", Context.MODE_PRIVATE).getPath();
        // The package name stays fixed across runs, as cipherKey must; a blob sealed under another
        // key does not decrypt.
        CoreState.cipherKey = context.getPackageName();
        CoreManager.getInstance().init(context);
    }
}
