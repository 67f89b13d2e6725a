package com.ralveto.remote.bean;

/**
 * An account and the secret it logs in with.
 */
public class AccountInfo {
    private String account;
    private String secret;

    /**
     * No setters: both values are fixed when the object is made.
     */
    public AccountInfo(String account, String secret) {
        this.account = account;
        this.secret = secret;
    }

    public String getAccount() {
        return account;
    }

    public String getSecret() {
        return secret;
    }
}
