package com.ralveto.module.coupon.payview;

import com.ralveto.common.PaymentInfo;

/**
 * Only a PayPresenterImpl built from a PayWebView has the view that loadData reports to.
 */
public interface PayWebPresenter {

    /**
     * Fetches the pay page of payInfo's bill; the answer comes back on the main thread.
     */
    void loadData(PaymentInfo payInfo);
}
