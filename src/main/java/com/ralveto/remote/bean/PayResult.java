package com.ralveto.remote.bean;

/**
 * State of an order.
 */
public class PayResult {
    private String billNo;
    private boolean paid;
    private String msg;

    /**
     * Reads false when the answer leaves it out.
     */
    public boolean isPaid() {
        return paid;
    }

    public String getMsg() {
        return msg;
    }
}
