package com.ralveto.module.payview;

import com.ralveto.common.PaymentInfo;
import com.ralveto.remote.bean.Order;
import com.ralveto.remote.bean.PayConfig;

/**
 * Server side of the pay screen; every answer goes back to the PayView on the main thread.
 */
public interface PayPresenter {

    /**
     * Loads the pay ways offered for payInfo; createOrder takes one of them.
     */
    void loadPayConfigs(PaymentInfo payInfo);

    void loadCoupons(PaymentInfo payInfo);

    /**
     * Creates an unpaid order for payInfo (with its coupon, if any) to be paid by payConfig.
     */
    void createOrder(PaymentInfo payInfo, PayConfig payConfig);

    void queryPayResult(Order order);
}
