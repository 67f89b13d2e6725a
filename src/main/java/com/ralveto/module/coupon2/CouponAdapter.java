/*
 * Supplies coupon rows to a list or grid from a list that it grows with addCoupons, and builds
 * each row through a CouponViewHolder that keeps the row's child views and draws one coupon. The
 * holder reads the context and paymentInfo kept here to choose a coupon's applicable or not
 * applicable look. Adding coupons does not refresh the view, so callers add them and then call
 * notifyDataSetChanged themselves.
 */
package com.ralveto.module.coupon2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveto.common.PaymentInfo;
import com.ralveto.remote.bean.Coupon;
import com.ralveto.utils.MResources;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

    Context context;
    PaymentInfo paymentInfo;
    LayoutInflater inflater;
    /**
     * Null until the first addCoupons call; getCount reports 0 while it is null.
     */
    private List<Coupon> coupons;
    private Coupon selectedCoupon = null;

    public CouponAdapter(Context context, PaymentInfo paymentInfo) {
        this.context = context;
        this.paymentInfo = paymentInfo;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null argument counts as an empty list. The first call keeps the given list itself, so
     * later calls append into the caller's list: adding a list of 3 and then a list of 2 leaves
     * that first list holding 5.
     */
    public void addCoupons(List<Coupon> moreCoupons) {
        if (moreCoupons == null) {
            moreCoupons = new ArrayList<>();
        }

        if (coupons == null) {
            coupons = moreCoupons;
        } else {
            coupons.addAll(moreCoupons);
        }

    }

    /**
     * Records the selected coupon, then appends the coupons as addCoupons does.
     */
    @Deprecated
    public void addCouponsWithSelection(List<Coupon> moreCoupons, Coupon selected) {
        this.selectedCoupon = selected;
        this.addCoupons(moreCoupons);
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CouponViewHolder viewHolder;

        // A new row is inflated and its child views are looked up once, and the holder is stored
        // as the tag so recycled rows skip the lookups. The layout's root must be a LinearLayout
        // for the cast below.
        if (convertView == null) {
            convertView = inflater.inflate(MResources.getLayoutId(context, "cf_coupon_iitem"), parent, false);
            viewHolder = new CouponViewHolder(this);
            viewHolder.rootLayout = (LinearLayout) convertView;
            viewHolder.amountView = convertView.findViewById(MResources.getId(context, "tv_amount"));
            viewHolder.limitView = convertView.findViewById(MResources.getId(context, "tv_limit"));
            viewHolder.describeView = convertView.findViewById(MResources.getId(context, "tv_describe"));
            viewHolder.limitTimeView = convertView.findViewById(MResources.getId(context, "tv_limit_time"));
            viewHolder.detailButtonView = convertView.findViewById(MResources.getId(context, "btnTv_detail"));
            viewHolder.leftLayout = convertView.findViewById(MResources.getId(context, "layout_coupon_left"));
            viewHolder.priceView = convertView.findViewById(MResources.getId(context, "tv_price"));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CouponViewHolder) convertView.getTag();
        }

        //绑定数据
        viewHolder.setCoupon(coupons.get(position));
        viewHolder.bind();

        // Set on every call so that each row, new or recycled, spans the parent's width and wraps
        // its content height.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        convertView.setLayoutParams(params);
        return convertView;
    }
}
