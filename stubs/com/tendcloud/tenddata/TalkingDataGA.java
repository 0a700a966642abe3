// Stand-in for TalkingData's game analytics: only the members that sango calls,
// reporting nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TalkingDataGA {
    public static void init(Context context, String appId, String channelId) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
