package com.ralveto.remote.bean;

/**
 * How often the bind-phone and real-name prompts may pop up.
 */
public class PopupTime {
    /**
     * Both read 0 when the answer leaves them out.
     */
    public int mobile;
    public int idCard;
}
