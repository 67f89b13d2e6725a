package com.ralveto.remote.bean;

/**
 * An order created on the server; it stays unpaid until the pay side reports the payment.
 */
public class Order {
    private String billNo;
    /** yuan, after the coupon */
    private float amount;
    private String payType;
    /** page that pays the order */
    private String payUrl;
    /** 0 unpaid, 1 paid */
    private int status;

    /**
     * This billNo is what orderInfo and queryOrder take.
     */
    public String getBillNo() {
        return billNo;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
