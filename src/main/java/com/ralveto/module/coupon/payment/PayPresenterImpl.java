package com.ralveto.module.coupon.payment;

import com.ralveto.common.PaymentInfo;
import com.ralveto.config.AppConfig;
import com.ralveto.module.coupon.payview.PayWebPresenter;
import com.ralveto.module.coupon.payview.PayWebView;
import com.ralveto.module.payview.PayPresenter;
import com.ralveto.module.payview.PayView;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.bean.Coupon;
import com.ralveto.remote.bean.Order;
import com.ralveto.remote.bean.PayConfig;
import com.ralveto.remote.bean.PayResult;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Talks to the server for both pay pages; answers reach the view on the main thread.
 */
public class PayPresenterImpl implements PayWebPresenter, PayPresenter {

    /**
     * Only one of the two views is set, by whichever constructor was used, and the other stays
     * null. loadData needs webView; every other call needs payView.
     */
    private PayWebView webView;
    private PayView payView;

    public PayPresenterImpl(PayWebView view) {
        this.webView = view;
        // The field is set before setPresenter, so the view may already call into the presenter
        // from there.
        view.setPresenter(this);
    }

    public PayPresenterImpl(PayView view) {
        this.payView = view;
        view.setPresenter(this);
    }

    /**
     * Every bill call sends the bill number under "billNo". createOrder adds its fields to this
     * same map.
     */
    private static HashMap<String, Object> billParams(String billNo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("billNo", billNo);
        return params;
    }

    @Override
    public void loadData(PaymentInfo payInfo) {
        // appId is sent as a string, e.g. 1001 becomes "1001". The request uses payInfo's appKey,
        // while the subscriber gets the SDK's key and token from AppConfig.
        ApiClient3.getInstance().orderInfo(payInfo.getUid(), payInfo.getAppId() + "", payInfo.getAppKey(), billParams(payInfo.getBillNo()))
                .subscribe(new ResultSubscriber<Order>(AppConfig.appKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        webView.onPayError("网络错误，请重试！");
                    }

                    @Override
                    public void onNext(ApiResponse<Order> response) {
                        // A success without data counts as an error, so onPayPage never gets a
                        // missing order.
                        if (response.isSuccess() && response.data != null) {
                            webView.onPayPage(response.data.getPayType(), response.data.getPayUrl());
                        } else {
                            webView.onPayError(response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void loadPayConfigs(PaymentInfo payInfo) {
        // No extra params, so the list depends only on the app id and key.
        ApiClient3.getInstance().payConfigs(payInfo.getAppId() + "", payInfo.getAppKey(), new HashMap<String, Object>())
                .subscribe(new ResultSubscriber<List<PayConfig>>(AppConfig.appKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        payView.showMessage("加载支付方式失败");
                    }

                    @Override
                    public void onNext(ApiResponse<List<PayConfig>> response) {
                        // Unlike the order calls, success alone is enough here, so showPayConfigs
                        // may get a null list.
                        if (response.isSuccess()) {
                            payView.showPayConfigs(response.data);
                        } else {
                            payView.showMessage(response.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * A user without coupons, or a failed call, leaves the coupon list empty.
     */
    @Override
    public void loadCoupons(PaymentInfo payInfo) {
        ApiClient3.getInstance().coupons(payInfo.getUid(), payInfo.getAppId() + "", payInfo.getAppKey(), new HashMap<String, Object>())
                .subscribe(new ResultSubscriber<List<Coupon>>(AppConfig.appKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Coupon errors never reach the view, so a coupon failure does not
                        // interrupt paying.
                        LogUtils.logError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<List<Coupon>> response) {
                        // showCoupons may get null when a success carries no data.
                        if (response.isSuccess()) {
                            payView.showCoupons(response.data);
                        } else {
                            // A refusal is only logged, the same as an error.
                            LogUtils.logInfo("coupons: " + response);
                        }
                    }
                });
    }

    @Override
    public void createOrder(PaymentInfo payInfo, PayConfig payConfig) {
        // Starting from the bill params means billNo is always sent with the order fields.
        HashMap<String, Object> params = billParams(payInfo.getBillNo());
        params.put("amount", payInfo.getAmount());
        params.put("payType", payConfig.getPayType());
        // couponId is sent only when a coupon was picked. Otherwise the key is absent rather than
        // null.
        if (payInfo.getCoupon() != null) {
            params.put("couponId", payInfo.getCoupon().getId());
        }
        params.put("serverId", payInfo.getServerId());
        // Key spellings differ in case ("serverId" but "roleid", "rolename", "gameuid"). They are
        // sent exactly as written.
        params.put("roleid", payInfo.getRoleid());
        params.put("rolename", payInfo.getRolename());
        params.put("gameuid", payInfo.getGameuid());
        params.put("productname", payInfo.getProductname());
        params.put("extraInfo", payInfo.getExtraInfo());
        params.put("agent", payInfo.getAgent());
        params.put("orderType", payInfo.getOrderType());
        ApiClient3.getInstance().createOrder(payInfo.getUid(), payInfo.getAppId() + "", payInfo.getAppKey(), params)
                .subscribe(new ResultSubscriber<Order>(AppConfig.appKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        payView.showMessage("网络错误，请重试！");
                    }

                    @Override
                    public void onNext(ApiResponse<Order> response) {
                        // A success without data is shown as a message, so showOrder never gets
                        // null.
                        if (response.isSuccess() && response.data != null) {
                            payView.showOrder(response.data);
                        } else {
                            payView.showMessage(response.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void queryPayResult(Order order) {
        // The query sends no uid and uses the SDK's own app id and key from AppConfig, not the
        // order's. Only the bill number comes from the order.
        ApiClient3.getInstance().queryOrder(null, AppConfig.appId + "", AppConfig.appKey, billParams(order.getBillNo()))
                .subscribe(new ResultSubscriber<PayResult>(AppConfig.appKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query shows nothing to the user.
                        LogUtils.logError(e);
                    }

                    @Override
                    public void onNext(ApiResponse<PayResult> response) {
                        if (response.isSuccess() && response.data != null) {
                            payView.showPayResult(response.data);
                        } else {
                            payView.showMessage(response.getErrorMessage());
                        }
                    }
                });
    }
}
