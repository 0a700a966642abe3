package com.igexin.push.core;

/**
 * PushManager.initialize sets cipherKey and extDir; StorageManager loads storedVersion.
 */
public class CoreState {
    // the key of the encrypted extension config; the same from one run to the next
    public static String cipherKey;
    // the SDK version that the push database was last loaded with
    public static String storedVersion;
    // the folder of the extension files
    public static String extDir;
}
