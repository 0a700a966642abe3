/*
 * Checks the game activity sango in several ways. Its content holds the engine view with a
 * LinearLayout overlay above it. It publishes itself as the static context and activity. It holds
 * wake and Wi-Fi locks while resumed and releases them on pause. Its web view overlay loads pages
 * and passes custom links to the engine. Its install and open-URL calls start VIEW intents.
 */
package com.talderix.sango_anysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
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
        // Child 0 is the view set by the base activity's onCreate, and child 1 is the overlay
        // added after it, so the overlay draws on top.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(content.getChildAt(1) instanceof LinearLayout);
        assertSame(activity, sango.getContext());
        assertSame(activity, sango.sActivity);

        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The Wi-Fi lock is read by reflection from the field mWifiLock, so renaming that field
        // breaks this test.
        WifiManager.WifiLock wifiLock = ReflectionHelpers.getField(activity, "mWifiLock");
        assertTrue(wakeLock.isHeld());
        assertTrue(wifiLock.isHeld());

        // Pausing must release both locks taken during resume.
        controller.pause();
        assertFalse(wakeLock.isHeld());
        assertFalse(wifiLock.isHeld());
        controller.stop().destroy();
    }

    @Test
    public void webViewOpensLoadsHandsLinksToTheEngineAndGoes() {
        sango activity = Robolectric.buildActivity(sango.class).setup().get();
        LinearLayout overlay = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);

        // The overlay must hold the close button first and the web view second, as the child
        // indices below expect.
        activity.openWebView(0, 0, 480, 320);
        Button close = (Button) overlay.getChildAt(0);
        WebView webView = (WebView) overlay.getChildAt(1);
        assertEquals("Close", close.getText().toString());

        activity.openUrl("http://localhost/notice.html");
        assertEquals("http://localhost/notice.html", shadowOf(webView).getLastLoadedUrl());
        // the engine's stand-in answers false: the web view does not load the link itself
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "kolh:buy(1)"));
        // performClick returns true only when a click listener is set on the button.
        assertTrue(close.performClick());

        activity.removeWebView();
        // Removing the web view must empty the overlay, taking the close button with it.
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void installPackageAndOpenUrlStartViewIntents() {
        sango activity = Robolectric.buildActivity(sango.class).setup().get();
        String apk = "application/vnd.android.package-archive";

        activity.installPackage("/sdcard/sango.apk");
        assertView(activity, "file:///sdcard/sango.apk", apk);
        JNIUtility.installPackage("/sdcard/update.apk");
        assertView(activity, "file:///sdcard/update.apk", apk);
        JNIUtility.openUrl("http://localhost/help");
        assertView(activity, "http://localhost/help", null);
    }

    private static void assertView(sango activity, String uri, String type) {
        // getNextStartedActivity removes the intent it returns, so successive calls check the
        // starts in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(uri), intent.getData());
        assertEquals(type, intent.getType());
    }
}
