/*
 * Handles taps on coupon grid rows: it takes the coupon at the tapped position from the fragment's
 * list, lets CouponUtils validate it against the payment info, and passes it on only if that
 * passes and a callback is still set.
 */
package com.ralveto.module.webpay;

import android.view.View;
import android.widget.AdapterView;

import com.ralveto.module.coupon.CouponUtils;
import com.ralveto.remote.bean.Coupon;

class CouponItemClickListener implements AdapterView.OnItemClickListener {

    final CouponDialogFragment owner;

    CouponItemClickListener(CouponDialogFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Coupon coupon = owner.coupons.get(position);
        if (CouponUtils.validateCoupon(owner.getActivity(), coupon, owner.paymentInfo)) {
            if (owner.callback != null) {
                owner.callback.onCouponSelected(owner, coupon);
            }
        }
    }
}
