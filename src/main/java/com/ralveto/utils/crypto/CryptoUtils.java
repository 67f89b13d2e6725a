package com.ralveto.utils.crypto;

import com.ralveto.utils.ByteCipher;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Password cipher of the login: AES (ByteCipher) under a key derived from the account, Base64
 * without line breaks. Plain Java, so the server side can decrypt with the same class.
 */
public class CryptoUtils {

    private static byte[] keyFor(String account) {
        return com.ralveto.utils.CryptoUtils.deriveKey(account).getBytes(StandardCharsets.UTF_8);
    }

    public static String encrypt(String content, String key) {
        byte[] encrypted = new ByteCipher().encrypt(content.getBytes(StandardCharsets.UTF_8), keyFor(key));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    /**
     * Returns null when the text was not made by encrypt with this key.
     */
    public static String decrypt(String content, String key) {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            return null;
        }
        byte[] plain = new ByteCipher().decrypt(data, keyFor(key));
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }
}
