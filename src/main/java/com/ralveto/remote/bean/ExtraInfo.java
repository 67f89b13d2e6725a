package com.ralveto.remote.bean;

/**
 * Extra config of the login answer.
 */
public class ExtraInfo {
    /**
     * Null when the answer carries none.
     */
    public String zkey;
}
