/*
 * Holds the settings as public static fields, so the whole process shares a single copy. The
 * Integer and Long fields can be null to mean unset. The boolean and long fields cannot be null,
 * so they read false or 0 until they are set.
 */
package com.igexin.push.config;

import com.igexin.push.core.bean.ExtConfig;

// the push SDK's settings, loaded and saved by ConfigStore
public class PushConfig {
    public static Integer mmt;
    public static Integer amt;
    public static Long ct;
    public static boolean wifi;
    public static boolean net2g;
    public static boolean net3g;
    public static boolean net4g;
    public static boolean bluetooth;
    public static boolean cellular;
    public static boolean screenOff;
    public static boolean screenOn;
    public static long di;
    public static boolean service;
    public static boolean activity;
    public static Integer wt;
    public static Integer lmt;
    public static boolean start;
    public static boolean stop;
    public static boolean receive;
    public static ExtConfig extConfig;
}
