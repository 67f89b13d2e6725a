package com.ralveto.remote.net.response;

import android.text.TextUtils;

/**
 * Envelope of every server answer: {"success","code","msg","data"}.
 */
public class ApiResponse<T> {
    public boolean success;
    /** 0 = success */
    public int code;
    public String msg;
    public T data;

    /**
     * isSuccess and isSuccessful both read success only, not code.
     */
    public boolean isSuccess() {
        return success;
    }

    public boolean isSuccessful() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * Falls back to a fixed retry message when msg is null or empty.
     */
    public String getErrorMessage() {
        return TextUtils.isEmpty(msg) ? "请求失败，请重试！" : msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiResponse{success=" + success + ", code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
