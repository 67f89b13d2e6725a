package com.ralveto.remote.bean;

/**
 * Account and role values handed to web pages as JSON.
 */
public class AccountDetailParam {
    /**
     * All fields are strings, appId included, and read null until set.
     */
    public String appId;
    public String appName;
    public String uid;
    public String userName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverId;
    public String serverName;
}
