/*
 * Static helpers that hand configuration and device details to their callers, most of them logging
 * each value they return. Manifest meta-data is read through getStringFromPackageMetaData, and
 * directly in getChannelId. Version numbers come from getPackageInfo, and device facts come from
 * Build, TelephonyManager, WifiManager and external storage. Every context-based call goes through
 * sango.getContext(), so that context must be available before any of these run. Several lookups
 * fall back to defaults such as 0, "", "unknown" or "/" when the platform call fails or yields
 * nothing.
 */
package com.talderix.sango_anysdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;

public class JNIUtility {

	/**
	 * Returns 0 both when the package lookup fails and when "channel_id" is absent, since
	 * Bundle.getInt defaults to 0 for a missing key.
	 */
	public static int getChannelId() {
		int channelId = 0;
		try {
			ApplicationInfo appInfo = sango.getContext().getPackageManager().getApplicationInfo(sango.getContext().getPackageName(), PackageManager.GET_META_DATA);
			channelId = appInfo.metaData.getInt("channel_id");
			Log.v("kolh-j", "getChannelId:" + channelId);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.v("kolh-j", "Miss channel id in Manifast.xml,use zero");
		}
		
		return channelId;
	}

	/**
	 * Build.ID is the build label, so every device running the same build returns the same string.
	 */
	public static String getDeviceId() {
		Log.v("kolh-j", "getDeviceId:" + Build.ID);
		return Build.ID;
	}

	public static String getDeviceModel() {
		Log.v("kolh-j", "getDeviceModel:" + Build.MODEL);
		return Build.MODEL;
	}

	public static String getDeviceSystemName() {
		Log.v("kolh-j", "getDeviceSystemName:" + Build.DISPLAY);
		return Build.DISPLAY;
	}

	public static String getDeviceSystemVersion() {
		Log.v("kolh-j", "getDeviceSystemVersion:" + Build.VERSION.RELEASE);
		return Build.VERSION.RELEASE;
	}
	
	/**
	 * Base URL that GetuiReceiver appends its path to; see getStringFromPackageMetaData for the
	 * empty and null cases.
	 */
	public static String getGatewayServerUrl() {
		return getStringFromPackageMetaData("gateway_server");
	}

	public static String getHardwareName() {
		Log.v("kolh-j", "getHardwareName:" + Build.HARDWARE);
		return Build.HARDWARE;
	}

	/**
	 * "unknown" survives only when no TelephonyManager is returned; otherwise the result is
	 * whatever getDeviceId gives, which can be null.
	 */
	public static String getImei() {
		String imei = "unknown";
		final TelephonyManager tm = (TelephonyManager) sango.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
			imei = tm.getDeviceId();
		Log.v("kolh-j", "getImei:" + imei);
		
		return imei;
	}

	public static String getImsi() {
		String imsi = "unknown";
		final TelephonyManager tm = (TelephonyManager) sango.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null)
			imsi = tm.getSubscriberId();
		Log.v("kolh-j", "getImsi:" + imsi);
		
		return imsi;
	}

	/**
	 * Flags of 0 fetch only the basic PackageInfo fields, which is enough for versionCode and
	 * versionName. Returns null when there is no PackageManager or the lookup throws.
	 */
	private static PackageInfo getPackageInfo() {
		PackageInfo pi = null;

		final Context context = sango.getContext();
		final PackageManager pm = context.getPackageManager();
		if (pm != null)
			try {
				pi = pm.getPackageInfo(context.getPackageName(), 0);
			} catch (final Exception e) {
				e.printStackTrace();
			}

		return pi;
	}

	/**
	 * Falls back to "/" whenever external storage is not in the mounted state, including when it
	 * is mounted read-only.
	 */
	public static String getSdPath() {
		String path = "/";
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			final File sdDir = Environment.getExternalStorageDirectory();
			path = sdDir.toString();
		}
		Log.v("kolh-j", "getSdPath:" + path);
		
		return path;
	}
	
	public static String getSdkKey() {
		return getStringFromPackageMetaData("nfun_sdk_key");
	}
	
	/**
	 * Returns "" when the package lookup fails. Returns null when the key is missing or holds a
	 * non-string value, because Bundle.getString returns null in both cases, so callers must
	 * handle both.
	 */
	private static String getStringFromPackageMetaData(final String key) {
		String value = "";
		try {
			final ApplicationInfo appInfo = sango.getContext().getPackageManager().getApplicationInfo(sango.getContext().getPackageName(), PackageManager.GET_META_DATA);
			value = appInfo.metaData.getString(key);
			Log.v("kolh-j", key + ":" + value);
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.v("kolh-j", "Missed " + key + " in Manifast.xml");
		}
		
		return value;
	}
	
	public static String getTDAAppId() {
		return getStringFromPackageMetaData("tda_app_id");
	}
	
	public static String getTDGAAppId() {
		return getStringFromPackageMetaData("tdga_app_id");
	}
	
	public static int getVersionBuild() {
		int versionBuild = 0;
		final PackageInfo pi = getPackageInfo();
		if (pi != null)
			versionBuild = pi.versionCode;
		
		return versionBuild;
	}
	
	/**
	 * Parses only a versionName with exactly two dot-separated parts: "3.7" gives 3, while "3.7.1"
	 * or "3" give 0. A non-numeric part makes parseInt throw.
	 */
	public static int getVersionMajor() {
		int versionMajor = 0;
		final PackageInfo pi = getPackageInfo();
		if (pi != null) {
			final String [] version = pi.versionName.split("\\.");
			if (version.length == 2)
				versionMajor = Integer.parseInt(version[0]);			
		}

		return versionMajor;
	}
	
	/**
	 * Same parsing as getVersionMajor but takes the second part, so "3.7" gives 7.
	 */
	public static int getVersionMinor() {
		int versionMinor = 0;
		final PackageInfo pi = getPackageInfo();
		if (pi != null) {
			final String [] version = pi.versionName.split("\\.");
			if (version.length == 2)
				versionMinor = Integer.parseInt(version[1]);			
		}

		return versionMinor;
	}

	public static String getWifiMacAddress() {
		String wifiMacAddress = "no_wifi_mac_address";
		
		final WifiManager wifiManager = (WifiManager) sango.getContext().getSystemService(Context.WIFI_SERVICE);
		final WifiInfo wifi = wifiManager == null ? null : wifiManager.getConnectionInfo();
		if (wifi != null)
                wifiMacAddress = wifi.getMacAddress();
		Log.v("kolh-j", "getWifiMacAddress:" + wifiMacAddress);
		
		return wifiMacAddress;
	}

	public static void installPackage(final String path) {
		final Intent openintent = new Intent(Intent.ACTION_VIEW);
		openintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		openintent.setAction(Intent.ACTION_VIEW);
		openintent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
		sango.getContext().startActivity(openintent);
	}
	
	public static void openUrl(final String pUrl) {
		Log.v("kolh-j", "openUrl:" + pUrl);
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl));
		sango.getContext().startActivity(intent);
	}
}
