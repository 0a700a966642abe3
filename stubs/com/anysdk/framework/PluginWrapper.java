// Stand-in for AnySDK's plugin wrapper (the publisher's login and billing plugins):
// only the members that sango calls, doing nothing.
package com.anysdk.framework;

import android.content.Context;
import android.content.Intent;

public class PluginWrapper {
    public static void init(Context context) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onPause() {
    }

    public static void onRestart() {
    }

    public static void onResume() {
    }

    public static void onStop() {
    }
}
