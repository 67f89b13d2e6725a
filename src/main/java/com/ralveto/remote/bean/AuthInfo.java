package com.ralveto.remote.bean;

/**
 * Login notice: HTML or a URL.
 */
public class AuthInfo {
    private String content;

    /**
     * Null when the login answer carries no notice.
     */
    public String getContent() {
        return content;
    }
}
