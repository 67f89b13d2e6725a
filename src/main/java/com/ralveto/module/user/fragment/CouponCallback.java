package com.ralveto.module.user.fragment;

import com.ralveto.module.webpay.CouponDialogFragment;
import com.ralveto.remote.bean.Coupon;

/**
 * The user center has no payment to apply a coupon to, so a pick only closes the list.
 */
class CouponCallback implements com.ralveto.module.webpay.CouponCallback {

    final UserWebfragmentV2.CFJavaScriptInterface jsInterface;

    CouponCallback(UserWebfragmentV2.CFJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void onCouponSelected(CouponDialogFragment dialog, Coupon coupon) {
        // The coupon is not read. Only the dialog closes, and nothing on the page changes.
        dialog.dismiss();
    }
}
