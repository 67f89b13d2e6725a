package com.ralveto.remote.bean;

/**
 * Answer of ApiClient3.getLibaoInfo; libaoCode is null when absent.
 */
public class LibaoInfo {
    public String libaoCode;
}
