package com.ralveto.module.coupon.payview;

import com.ralveto.module.BaseView;

/**
 * View side of the web pay page: gets the pay page for a bill or the error.
 */
public interface PayWebView extends BaseView<PayWebPresenter> {

    /**
     * message is the server's error text or a fixed network-error text.
     */
    void onPayError(String message);

    /**
     * payType and url come straight from the server's order.
     */
    void onPayPage(String payType, String url);
}
