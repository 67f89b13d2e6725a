package com.ralveto.remote.bean;

/**
 * An order of the pay check.
 */
public class CheckItem {
    public String orderId;
    /** yuan */
    public float amount;
    /** paid but not yet reported */
    public boolean needPay;

    @Override
    public String toString() {
        // Lists all three fields, so it can go to a log as is.
        return "CheckItem{orderId=" + orderId + ", amount=" + amount + ", needPay=" + needPay + "}";
    }
}
