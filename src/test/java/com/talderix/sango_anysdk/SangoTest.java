package com.talderix.sango_anysdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SangoTest {
    @Test
    public void launchShowsTheEngineAndOverlayAndHoldsLocksWhileResumed() {
        ActivityController<sango> controller = Robolectric.buildActivity(sango.class).setup();
        sango activity = controller.get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(content.getChildAt(1) instanceof LinearLayout);
        assertSame(activity, sango.getContext());
        assertSame(activity, sango.sActivity);

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        WifiManager.WifiLock wifiLock = ReflectionHelpers.getField(activity, "mWifiLock");
        assertTrue(wakeLock.isHeld());
        assertTrue(wifiLock.isHeld());

        controller.pause();
        assertFalse(wakeLock.isHeld());
        assertFalse(wifiLock.isHeld());
        controller.stop().destroy();
    }
}
