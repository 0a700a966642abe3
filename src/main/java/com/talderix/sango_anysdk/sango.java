/*
 * Main activity that hosts the cocos2d-x GL view and a vertical LinearLayout overlay for an
 * optional web view. onCreate initialises the plugin wrapper, the native plugins, the analytics
 * agents and the push client, then publishes the instance in sActivity. Lifecycle callbacks
 * forward to PluginWrapper and the analytics agents. Wake and Wi-Fi locks are held only from
 * onResume to onPause. The web view methods post their work to the UI thread and route navigations
 * through the native onRequest.
 */
package com.talderix.sango_anysdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.anysdk.framework.PluginWrapper;
import com.igexin.sdk.PushManager;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class sango extends Cocos2dxActivity {
    /**
     * Used as the tag of both the wake lock and the Wi-Fi lock.
     */
    public static String kPackageName = "com.talderix.sango_anysdk";

    private WakeLock mWakeLock;
    private WifiLock mWifiLock;
    private LinearLayout mLayout;
    private Button mBackButton;
    private WebView mWebView;
    /**
     * Starts true so the first onResume skips nativePause. onStop clears it when the process is no
     * longer in the foreground, and the next onResume sets it back.
     */
    private boolean isAppForeground = true;

    public static Object getJavaActivity() {
        return sActivity;
    }

    /**
     * Null until onCreate assigns it; LocalNotification and the WebView built in openWebView both
     * dereference it.
     */
    public static Activity sActivity = null;

    private static native void nativeDestroy();

    private static native boolean onRequest(String request);

    private static native void nativePause();

    private static native void nativeInitPlugins();

    private static native void nativeUnLoadPlugins();

    public static native String getUserId_2();

    static {
        // Loads the "game" native library when the class initialises, before any native method
        // above can be called; without it, those calls throw UnsatisfiedLinkError.
        System.loadLibrary("game");
    }

    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * The null check makes repeated onResume calls acquire only once. SCREEN_BRIGHT keeps the
     * screen fully lit, and ON_AFTER_RELEASE restarts the screen timeout when releaseWakeLock runs
     * in onPause.
     */
    protected void acquireWakeLock() {
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    kPackageName);
            if (mWakeLock != null)
                mWakeLock.acquire();
        }
    }

    /**
     * Keeps the Wi-Fi radio awake while the activity is resumed. The null check prevents a second
     * acquire, and releaseWifiLock undoes it in onPause.
     */
    protected void acquireWifiLock() {
        if (mWifiLock == null) {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            mWifiLock = wifiManager.createWifiLock(kPackageName);
            if (mWifiLock != null)
                mWifiLock.acquire();
        }
    }

    /**
     * Only logs; the screen stays on through the wake lock taken in onResume either way.
     */
    public void disableIdleTimer() {
        Log.v("kolh-j", "disableIdleTimer:");
    }

    public void enableIdleTimer() {
        Log.v("kolh-j", "enableIdleTimer:");
    }

    public void installPackage(final String path) {
        final Intent openintent = new Intent(Intent.ACTION_VIEW);
        openintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openintent.setAction(Intent.ACTION_VIEW);
        openintent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        startActivity(openintent);
    }

    /**
     * Returns true only when a running process named after this package reports
     * IMPORTANCE_FOREGROUND; a null process list counts as background.
     */
    public boolean isAppOnForeground() {
        boolean isOnForeground = false;
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isOnForeground = true;
                break;
            }
        }

        return isOnForeground;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing channel_id meta-data value yields "0", which is still passed to both analytics
        // agents.
        final String channelId = String.valueOf(JNIUtility.getChannelId());
        final String tdgaAppId = JNIUtility.getTDGAAppId();
        PluginWrapper.init(this);
        nativeInitPlugins();
        TalkingDataGA.init(this, tdgaAppId, channelId);
        TCAgent.init(this, JNIUtility.getTDAAppId(), channelId);
        TCAgent.setReportUncaughtExceptions(true);

        PushManager.getInstance().initialize(this.getApplicationContext());

        sActivity = this;
        // addContentView layers mLayout over the existing content, filling the window; openWebView
        // adds its views here.
        mLayout = new LinearLayout(this);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        addContentView(mLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB 5-6-5 colour with no alpha channel, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nativeDestroy();
        nativeUnLoadPlugins();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PluginWrapper.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        PluginWrapper.onPause();
        super.onPause();
        // Releasing both locks on every pause means neither is held while the activity is not in
        // front.
        TalkingDataGA.onPause(this);
        TCAgent.onPause(this);
        releaseWifiLock();
        releaseWakeLock();
    }

    @Override
    protected void onRestart() {
        PluginWrapper.onRestart();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        PluginWrapper.onResume();
        super.onResume();
        TalkingDataGA.onResume(this);
        TCAgent.onResume(this);
        acquireWifiLock();
        acquireWakeLock();

        // Example: pressing Home runs onPause, then onStop finds the process in the background and
        // clears the flag. On return, onResume calls nativePause once and sets the flag back.
        // Being stopped under another activity of this process keeps the flag true, so nativePause
        // is skipped.
        if (!isAppForeground) {
            nativePause();
            isAppForeground = true;
        }
    }

    @Override
    protected void onStop() {
        PluginWrapper.onStop();
        super.onStop();

        if (!isAppOnForeground())
            isAppForeground = false;
    }

    /**
     * Requires openWebView to have run first so that mWebView exists. Both methods post to the UI
     * thread queue in call order, so calling openWebView and then openUrl from any thread loads
     * the page.
     */
    public void openUrl(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * Appends a Close button and a WebView filling the rest of mLayout. The button removes nothing
     * itself; it hands "kolh:close()" to the native onRequest.
     */
    public void openWebView(final int x, final int y, final int width, final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBackButton = new Button(sango.this);
                mBackButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                mBackButton.setText("Close");
                mBackButton.setTextColor(Color.argb(0, 0, 0, 0x9A));
                mBackButton.setTextSize(12);
                mBackButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRequest("kolh:close()");
                    }
                });
                mLayout.addView(mBackButton);

                mWebView = new WebView(sActivity);
                mLayout.addView(mWebView);
                mWebView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                // With the cache and the app cache both off, every load fetches from the network.
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.getSettings().setAppCacheEnabled(false);
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning false lets the WebView load the URL, so a true from the native
                        // onRequest lets the page load and a false blocks it. For example, if
                        // onRequest returns false for a custom scheme, the WebView stays on its
                        // current page.
                        return !onRequest(url);
                    }
                });
            }
        });
    }

    protected void releaseWifiLock() {
        if (mWifiLock != null) {
            mWifiLock.release();
            mWifiLock = null;
        }
    }

    /**
     * Undoes openWebView on the UI thread, running after any openWebView or openUrl task posted
     * earlier.
     */
    public void removeWebView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLayout.removeView(mBackButton);
                mBackButton = null;
                mLayout.removeView(mWebView);
                // The WebView is detached before destroy, because the platform expects destroy to
                // be called only on a WebView already removed from the view hierarchy.
                mWebView.destroy();
            }
        });
    }
}
