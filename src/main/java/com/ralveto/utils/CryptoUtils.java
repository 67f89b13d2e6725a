package com.ralveto.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {
    private static String TAG = "SecurityUtils";
    private static final byte[] secretKey = deriveKey(deriveKey("KEY_SEED_PLACEHOLDER").substring(3,12)).getBytes();
    public static String fileMd5(File file) {
        if (file.isFile()) {
            MessageDigest digest = null;
            FileInputStream in;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return bytesToHex(digest.digest());
        }
        return null;
    }
    public static String stringMd5(String string) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] byteHash = md.digest();
        StringBuffer resultString = new StringBuffer();
        for (int i = 0; i < byteHash.length; i++) {
            if (Integer.toHexString(0xFF & byteHash[i]).length() == 1)
                resultString.append("0").append(Integer.toHexString(0xFF & byteHash[i]));
            else
                resultString.append(Integer.toHexString(0xFF & byteHash[i]));
        }
        return resultString.toString().toLowerCase();
    }
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexStringBuffer = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        } else {
            for (int i = 0; i < bytes.length; i++) {
                String hex = Integer.toHexString(bytes[i] & 0xFF);
                if (hex.length() < 2) {
                    hexStringBuffer.append(0);
                }
                hexStringBuffer.append(hex);
            }
            return hexStringBuffer.toString();
        }
    }
    public static String deriveKey(String padding) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(padding.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            System.out.println("NoSuchAlgorithmException caught!");
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] byteHash = md.digest();
        StringBuffer resultString = new StringBuffer();
        for (int i = 0; i < byteHash.length; i++) {
            if (Integer.toHexString(0xFF & byteHash[i]).length() == 1)
                resultString.append("0").append(Integer.toHexString(0xFF & byteHash[i]));
            else
                resultString.append(Integer.toHexString(0xFF & byteHash[i]));
        }
        return resultString.substring(8, 24).toString();
    }
    public static String decrypt(String content) {
        if (TextUtils.isEmpty(content))
            return "";
        byte[] contentB = EncodingUtils.getBytes(content);
        byte[] base64B = Base64.decode(contentB, Base64.DEFAULT);
        if (base64B == null)
            return "";
        byte[] destrotyB = new ByteCipher().decrypt(base64B, secretKey);
        if (destrotyB == null)
            return "";
        return EncodingUtils.getString(destrotyB);
    }
    public static String encrypt(String content) {
        if (TextUtils.isEmpty(content))
            return "";
        byte[] contentB = EncodingUtils.getBytes(content);
        byte[] encryptB = new ByteCipher().encrypt(contentB, secretKey);
        byte[] contentE = Base64.encode(encryptB, Base64.DEFAULT);
        return EncodingUtils.getString(contentE);
    }
    public static void printError(Throwable t) {
        LogUtils.logError(android.util.Log.getStackTraceString(t));
    }
    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return bytesToHex(md.digest(message.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
