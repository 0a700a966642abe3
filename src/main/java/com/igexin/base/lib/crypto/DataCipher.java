/*
 * Seals and opens byte arrays with AES-GCM. encrypt draws a fresh random IV on each call and puts
 * it in front of the sealed bytes. decrypt splits the blob at the same offset. Both build their
 * Cipher through cipher(), so the same passphrase always gives the same key.
 */
package com.igexin.base.lib.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES-GCM under a key derived from a passphrase; a blob is its IV followed by the sealed data
public class DataCipher {

    /**
     * 12 bytes is both the GCM nonce length and the offset where the sealed bytes begin in a blob.
     */
    private static final int IV_LENGTH = 12;

    public static byte[] encrypt(byte[] data, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
            // copyOf zero-pads to the full length, so the IV fills bytes 0-11 and the arraycopy
            // fills the rest; 5 data bytes give 12 + 5 + 16 tag bytes = 33.
            byte[] blob = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
            System.arraycopy(sealed, 0, blob, IV_LENGTH, sealed.length);
            return blob;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // fails for a blob sealed with another key, or altered
    public static byte[] decrypt(byte[] blob, String key) throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(blob, IV_LENGTH))
                .doFinal(blob, IV_LENGTH, blob.length - IV_LENGTH);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
        // The key is the first 16 bytes of the SHA-256 of the passphrase's UTF-8 bytes, which
        // gives AES-128.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
