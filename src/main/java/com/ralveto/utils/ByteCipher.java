package com.ralveto.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a 16-byte key.
 */
public class ByteCipher {

    /**
     * AES takes a 16-, 24- or 32-byte key. Any failure, including a wrong key length, is rethrown
     * as IllegalStateException.
     */
    public byte[] encrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when the data can't be decrypted with the key.
     */
    public byte[] decrypt(byte[] data, byte[] key) {
        // A wrong key, bad padding and a length that is not a multiple of 16 all give the same
        // null.
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
