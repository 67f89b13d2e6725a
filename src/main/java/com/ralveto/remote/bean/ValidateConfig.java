package com.ralveto.remote.bean;

/**
 * Real-name rules of the login result.
 */
public class ValidateConfig {
    /** rules text with 《…》 links */
    public String description;
    public String descriptionLink;
    /** seconds a guest may play before the real-name check */
    public String guestDelay;
    /**
     * Each rule starts as a disabled rule rather than null, so callers can read enabled without a
     * null check.
     */
    public ValidateRule identify = new ValidateRule();
    public ValidateRule loginCheck = new ValidateRule();
    public ValidateRule registerCheck = new ValidateRule();
    public ValidateRule payCheck = new ValidateRule();
    public ValidateRule guestCheck = new ValidateRule();
}
