/*
 * Holds one coupon row's views and fills them from the coupon given to setCoupon, reading the
 * adapter's context and paymentInfo to pick the applicable or not applicable look.
 */
package com.ralveto.module.coupon2;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveto.module.coupon.CouponUtils;
import com.ralveto.remote.bean.Coupon;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.MResources;

class CouponViewHolder {

    final CouponAdapter adapter;
    public LinearLayout rootLayout;
    public TextView amountView;
    public TextView limitView;
    public TextView describeView;
    public TextView limitTimeView;
    public TextView detailButtonView;
    public LinearLayout leftLayout;
    public TextView priceView;

    /**
     * Set before each bind; while it is null, bind leaves the views as they were, including any
     * content from a recycled row.
     */
    private Coupon coupon;

    CouponViewHolder(CouponAdapter adapter) {
        this.adapter = adapter;
    }

    public void bind() {
        if (coupon != null) {
            describeView.setText(coupon.getDescription());
            // With a minimum amount of 50 the text reads 需充值50元以上.
            limitView.setText("需充值" + coupon.getMinAmount() + "元以上");
            // The validity window shows as the start and end times, each formatted dotted, joined
            // by a hyphen.
            limitTimeView.setText(AppUtils.formatTimestampDotted(coupon.getStartTime()) + "-" + AppUtils.formatTimestampDotted(coupon.getEndTime()));
            priceView.setText(coupon.getPrice() + "");
            // Both branches set white text and the status text from CouponUtils; only the
            // background drawable and whether the amount view shows differ.
            boolean applicable = CouponUtils.isApplicable(coupon, adapter.paymentInfo);
            if (applicable) {//适用
                detailButtonView.setBackgroundResource(MResources.getDrawableId(adapter.context, "cf_coupon_right_s"));
                detailButtonView.setTextColor(Color.parseColor("#ffffff"));
                detailButtonView.setText(CouponUtils.getStatusText(adapter.context, coupon, adapter.paymentInfo));
                amountView.setVisibility(View.VISIBLE);
            } else {//不适用
                detailButtonView.setBackgroundResource(MResources.getDrawableId(adapter.context, "cf_coupon_right"));
                detailButtonView.setTextColor(Color.parseColor("#ffffff"));
                detailButtonView.setText(CouponUtils.getStatusText(adapter.context, coupon, adapter.paymentInfo));
                amountView.setVisibility(View.GONE);
            }
        }
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
