package com.ralveto.remote.bean;

/**
 * Customer-service link handed to web pages.
 */
public class ServiceInfo {
    /**
     * title and url read null when the answer leaves them out.
     */
    public String title;
    public String url;
}
