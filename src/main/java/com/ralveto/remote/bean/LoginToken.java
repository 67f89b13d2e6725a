package com.ralveto.remote.bean;

/**
 * A guest account handed out by the server.
 */
public class LoginToken {
    /**
     * The server's answer to guest; account and secret are what that account logs in with.
     */
    public String encryptToken;
    public String account;
    public String secret;
}
