package com.ralveto.utils;

import java.nio.charset.StandardCharsets;

public class EncodingUtils {

    /**
     * Always UTF-8, whatever the platform default is. Null text throws.
     */
    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String getString(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
