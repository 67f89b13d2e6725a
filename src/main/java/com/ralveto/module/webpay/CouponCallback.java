package com.ralveto.module.webpay;

import com.ralveto.remote.bean.Coupon;

/**
 * Told which coupon was picked in the coupon dialog; called only for a coupon that passed
 * validation, while the dialog is still showing.
 */
public interface CouponCallback {

    /**
     * The dialog is still open on entry; the implementations here close it themselves.
     */
    void onCouponSelected(CouponDialogFragment dialog, Coupon coupon);
}
