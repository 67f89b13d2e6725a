package com.ralveto.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralveto.analysis.AnalysisImpl;
import com.ralveto.common.PaymentInfo;
import com.ralveto.config.AppConfig;
import com.ralveto.pay.CfPaymentInfo;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.ApiManager;
import com.ralveto.remote.bean.CheckItem;
import com.ralveto.remote.bean.OrderItem;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.remote.net.response.CheckResponseData;

import java.util.HashMap;

/**
 * Reports done through the server: the pay/register check after login (purchases and registers
 * the attribution SDKs have not been told about yet), the sync of the user's orders, and the
 * device/app/user/server info.
 */
public class EventReporter {

    private static EventReporter instance;

    final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }

    /**
     * The concatenation turns appId into text.
     */
    private static String appId() {
        return AppConfig.appId + "";
    }

    /**
     * @param type 1 pay check, 2 register check
     */
    public void report(Context context, String uid, int type) {
        // Each public entry initialises ApiManager with the context first, so any of them may be
        // the first call.
        ApiManager.getInstance().init(context);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        ApiClient3.getInstance().check(uid, appId(), AppConfig.appKey, params)
                .subscribe(new PaymentCheckSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken, context, uid));
    }

    /**
     * Fetches the user's orders; the ones not yet reported go to the attribution SDKs and all are
     * kept locally.
     */
    void syncOrders(Context context, String uid) {
        ApiManager.getInstance().init(context);
        // The params map is empty, so only uid, app id and key go with the request.
        ApiClient3.getInstance().orderList(uid, appId(), AppConfig.appKey, new HashMap<String, Object>())
                .subscribe(new OrderSyncSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken, context));
    }

    /**
     * Tells the server which orders have been reported.
     */
    public void postOrderLog(Context context, String uid, String orderIds) {
        ApiManager.getInstance().init(context);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("ids", orderIds);
        ApiClient3.getInstance().report("orderLog", appId(), AppConfig.appKey, params)
                .subscribe(new OrderLogSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken, orderIds));
    }

    static void sendPay(EventReporter owner, Context context, CheckItem item) {
        // Pay-check items only go to analytics. Unlike sendOrder, no order log is posted for them.
        reportPurchase(item.orderId, item.amount);
    }

    static void sendOrder(EventReporter owner, Context context, OrderItem item) {
        reportPurchase(item.orderId, item.amount);
        // An order log is posted for each order, with a null uid, right after its purchase report.
        owner.postOrderLog(context, null, item.orderId);
    }

    private static void reportPurchase(String orderId, float amount) {
        CfPaymentInfo info = new CfPaymentInfo();
        info.setBillNo(orderId);
        // The amount is sent as float text: 6f gives "6.0". The order id also serves as the
        // product id.
        info.setAmount(String.valueOf(amount));
        info.setProductId(orderId);
        AnalysisImpl.payment(PaymentInfo.create(info));
        Log.i("sendCheck", "report pay " + orderId + " amount=" + amount);
    }

    public void uploadDeviceInfo(Context context) {
        DeviceIds deviceInfo = new DeviceIds(context);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("udid", deviceInfo.getUdid());
        // deviceId equals the udid when ANDROID_ID is missing.
        params.put("deviceId", deviceInfo.getDeviceId());
        params.put("model", Build.MODEL);
        params.put("brand", Build.BRAND);
        params.put("os", "android " + Build.VERSION.RELEASE);
        upload(context, "device", params);
    }

    public void uploadAppInfo(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("pname", context.getPackageName());
        params.put("appName", AppUtils.getAppName(context));
        params.put("ver", AppConfig.ver_id);
        // The agent is "" when cfq.properties can't be read.
        params.put("agent", AppUtils.getChannel(context));
        upload(context, "app", params);
    }

    public void uploadUserInfo(Context context, String uid, int type) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("type", type);
        upload(context, "user", params);
        // Every user upload also starts an order sync for that uid.
        syncOrders(context, uid);
    }

    public void uploadServerInfo(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("serverId", AppConfig.currentServerId);
        // These values are read from AppConfig at call time, so call this after the role and
        // server are set.
        params.put("serverName", AppConfig.currentServerName);
        params.put("roleId", AppConfig.currentRoleId);
        params.put("roleName", AppConfig.currentRoleName);
        params.put("roleLevel", AppConfig.currentRoleLevel);
        upload(context, "server", params);
    }

    private void upload(Context context, final String kind, HashMap<String, Object> params) {
        ApiManager.getInstance().init(context);
        ApiClient3.getInstance().report(kind, appId(), AppConfig.appKey, params)
                .subscribe(new ResultSubscriber<CheckResponseData>(AppConfig.appKey, AppConfig.EncryptToken) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError("upload " + kind + " failed: " + e.getMessage());
                    }

                    @Override
                    public void onNext(ApiResponse<CheckResponseData> result) {
                        LogUtils.logInfo("upload " + kind + " " + (result.isSuccessful() ? "ok" : result.getMessage()));
                    }
                });
    }
}
