package com.ralveto.remote.bean;

/**
 * An event of the one-key login page, reported as PV.
 */
public class AuthEvent {
    /**
     * flag reads 0 until set; name and packageName read null.
     */
    public int flag;
    public String name;
    public String packageName;
}
