package com.ralveto.module.webpay.coupon;

import com.ralveto.module.webpay.CouponCallback;
import com.ralveto.module.webpay.CouponDialogFragment;
import com.ralveto.remote.bean.Coupon;

/**
 * Coupon callback for web pages: closes the dialog and hands the chosen coupon on as a
 * FragmentResult.
 */
public abstract class FragmentResultListener implements CouponCallback {

    @Override
    public void onCouponSelected(CouponDialogFragment dialog, Coupon coupon) {
        FragmentResult result = new FragmentResult();
        // Fields map from coupon to result: start time to drawTime, and status to type as text, so
        // status 1 becomes "1".
        result.drawTime = coupon.getStartTime();
        result.act_name = coupon.getName();
        result.act_content = coupon.getDescription();
        result.type = String.valueOf(coupon.getStatus());
        // The dialog is already closed when onResult runs.
        dialog.dismiss();
        onResult(result);
    }

    public abstract void onResult(FragmentResult result);
}
