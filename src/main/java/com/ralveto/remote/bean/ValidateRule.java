package com.ralveto.remote.bean;

/**
 * One real-name rule of {@link ValidateConfig}.
 */
public class ValidateRule {
    /**
     * False unless set, so a rule missing from the answer is off.
     */
    public boolean enabled;
    /** log the user out when the rule is not met */
    public boolean forceLogout;
}
