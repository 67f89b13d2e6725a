package com.ralveto.module.webpay.coupon;

/**
 * The chosen coupon as the web page's getCouponResult(...) takes it.
 */
public class FragmentResult {
    /**
     * drawTime holds the coupon's start time; type holds its status as text.
     */
    public String drawTime;
    public String act_name;
    public String act_content;
    public String type;
}
