/*
 * Defines the calls a PayPresenter makes on its screen: showing messages and error codes, the
 * order, the payment result, the lists of payment options and coupons, plus access to the host
 * Activity.
 */
package com.ralveto.module.payview;

import android.app.Activity;

import com.ralveto.module.BaseView;
import com.ralveto.remote.bean.Coupon;
import com.ralveto.remote.bean.Order;
import com.ralveto.remote.bean.PayConfig;
import com.ralveto.remote.bean.PayResult;

import java.util.List;

public interface PayView extends BaseView<PayPresenter> {


    void showMessage(String message);


    void showErrorCode(int code);

    void showOrder(Order order);

    void showPayResult(PayResult payResult);

    void showPayConfigs(List<PayConfig> payConfigs);

    void showCoupons(List<Coupon> coupons);

    Activity getActivity();

}
