package com.ralveto.remote.bean;

/**
 * Session values handed to web pages as JSON.
 */
public class AccountParam {
    /**
     * All fields are strings and read null until set; pkgName and packageName can differ.
     */
    public String clientType;
    public String uid;
    public String sdkVersion;
    public String appId;
    public String platform;
    public String token;
    public String verId;
    public String deviceId;
    /** package of the game (AppConfig.PKG_NAME) */
    public String pkgName;
    /** package of the running app */
    public String packageName;
    public String installApp;
}
