/*
 * Holds one shared string constant, the tag "PushConfig".
 */
package com.igexin.push.config;

public class ConfigTags {
    public static final String TAG = "PushConfig";
}
