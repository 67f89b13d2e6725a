package com.ralveto.remote.bean;

/**
 * An entry of the notice list.
 */
public class NoticeBean {
    private String title;
    private String url;
    /** "1" external browser, "2" in-app page */
    private String type;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
