package com.ralveto.remote.bean;

import java.util.List;

/**
 * Answer of the pay/register check.
 */
public class CheckResult {
    /** 1 pay check, 2 register check */
    public int type;
    /**
     * Null, not empty, when the answer leaves it out.
     */
    public List<CheckItem> returnInfos;
    public boolean needRegister;
}
