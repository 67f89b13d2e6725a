package com.ralveto.utils.codec;

import com.ralveto.utils.crypto.CryptoUtils;

/**
 * Encodes the user token handed to the local voucher page; crypto.CryptoUtils.decrypt(value,
 * userName) gives it back.
 */
public class TokenCodec {

    public static String encode(String token, String userName) {
        return CryptoUtils.encrypt(token, userName);
    }
}
