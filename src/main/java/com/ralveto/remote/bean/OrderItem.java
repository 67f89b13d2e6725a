package com.ralveto.remote.bean;

/**
 * An order of the user's order list.
 */
public class OrderItem {
    public String orderId;
    /** yuan */
    public float amount;
    /** 2 unpaid, 1 paid and reported, 0 or 3 paid and not yet reported */
    public int status;
    /** 1 = reported */
    public int syncFlag;
}
