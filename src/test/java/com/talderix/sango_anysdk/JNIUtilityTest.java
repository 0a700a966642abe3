/*
 * Checks that JNIUtility's static getters return values from the app's manifest metadata and
 * package info, and device facts from the shadowed telephony, Wi-Fi and storage state. Each test
 * launches the activity first, so the getters run with a live app context.
 */
package com.talderix.sango_anysdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class JNIUtilityTest {
    private Context context;

    @Before
    public void launch() {
        context = Robolectric.buildActivity(sango.class).setup().get();
    }

    @Test
    public void appFactsComeFromTheManifestAndThePackage() {
        // These expected values come from the test manifest and the default package info.
        assertEquals(1, JNIUtility.getChannelId());
        assertEquals("TDA-SANGO-APP", JNIUtility.getTDAAppId());
        assertEquals("TDGA-SANGO-APP", JNIUtility.getTDGAAppId());
        assertEquals("sango-sdk-key", JNIUtility.getSdkKey());
        assertEquals("http://localhost:8080/", JNIUtility.getGatewayServerUrl());
        assertEquals(3, JNIUtility.getVersionBuild());
        assertEquals(1, JNIUtility.getVersionMajor());
        assertEquals(2, JNIUtility.getVersionMinor());

        // With versionName "1.2.3", major and minor both read 0, so these getters do not take the
        // dotted parts of that string.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.2.3";
        assertEquals(0, JNIUtility.getVersionMajor());
        assertEquals(0, JNIUtility.getVersionMinor());
    }

    @Test
    public void deviceFactsComeFromTheSystemServices() {
        // The shadows plant a device id, a subscriber id and a MAC address that the getters must
        // return unchanged.
        shadowOf(context.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        shadowOf(context.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:00:5e:10:00:01");
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        assertEquals("356938035643809", JNIUtility.getImei());
        assertEquals("460001234567890", JNIUtility.getImsi());
        assertEquals("02:00:5e:10:00:01", JNIUtility.getWifiMacAddress());
        // Without mounted external storage, the SD path falls back to "/".
        assertEquals("/", JNIUtility.getSdPath());

        // Once the storage state reads mounted, the path follows Environment's external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().toString(), JNIUtility.getSdPath());
    }
}
