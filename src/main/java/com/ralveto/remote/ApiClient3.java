package com.ralveto.remote;

import com.google.gson.reflect.TypeToken;
import com.ralveto.remote.bean.CheckResult;
import com.ralveto.remote.bean.Coupon;
import com.ralveto.remote.bean.InitDao;
import com.ralveto.remote.bean.LibaoInfo;
import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.bean.LoginToken;
import com.ralveto.remote.bean.Order;
import com.ralveto.remote.bean.OrderItem;
import com.ralveto.remote.bean.PayConfig;
import com.ralveto.remote.bean.PayResult;
import com.ralveto.remote.bean.RealNameResult;
import com.ralveto.remote.bean.UpdateApp;
import com.ralveto.remote.net.RemoteManager;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.remote.net.response.CheckResponseData;
import com.ralveto.utils.CryptoUtils;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.Observable;

/**
 * The SDK server's calls. Each takes the form fields of RequestParams, adds appId (and uid),
 * time and the sign made with appKey, and answers on the main thread.
 */
public class ApiClient3 {

    /**
     * Holds no state, so this instance and the subclasses' instances can be used in place of each
     * other.
     */
    private static final ApiClient3 INSTANCE = new ApiClient3();

    protected ApiClient3() {
    }

    public static ApiClient3 getInstance() {
        return INSTANCE;
    }

    /** sign = md5 of the fields as k=v&amp;… in key order, followed by appKey */
    private static <T> Observable<ApiResponse<T>> post(String path, Type dataType, String uid, String appId, String appKey, Map<String, ?> params) {
        // The TreeMap keeps keys sorted, and the sign depends on that order: the server must
        // rebuild the same text. Keys sort by char code, so capitals come before small letters.
        TreeMap<String, String> fields = new TreeMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null keys and values are left out, not sent as "null", so they are not signed
                // either.
                if (entry.getKey() != null && entry.getValue() != null) {
                    // Each value is signed exactly as the text that is sent, e.g. Integer 5 as "5"
                    // and Double 5 as "5.0".
                    fields.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        // These are put after params, so an appId, uid or time given in params is replaced here.
        fields.put("appId", appId);
        // A null uid leaves the field out. Methods without a uid argument pass null, so any uid
        // they send must come in params.
        if (uid != null) {
            fields.put("uid", uid);
        }
        // Seconds, not milliseconds.
        fields.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // sign is added after the text is built, so it is not part of what is signed. Example:
        // a=1, b=2, appId 7 and time T give the md5 of "a=1&appId=7&b=2&time=T&" followed by
        // appKey; the trailing & stays.
        fields.put("sign", CryptoUtils.stringMd5(text.append(appKey).toString()));
        return RemoteManager.getInstance().post(path, dataType, fields);
    }

    private static Type listOf(Class<?> type) {
        // Gson needs the element class inside the type, e.g. List<PayConfig>; a bare List.class
        // would lose it.
        return TypeToken.getParameterized(List.class, type).getType();
    }

    // Login and accounts

    public Observable<ApiResponse<LoginResult>> login(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/User/login", LoginResult.class, null, appId, appKey, params);
    }

    /** A new guest account, to log in with. */
    public Observable<ApiResponse<LoginToken>> guest(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/User/guest", LoginToken.class, null, appId, appKey, params);
    }

    /** A new password for the phone's account (or userName's), with the SMS code sent to mobile. */
    public Observable<ApiResponse<String>> resetPassword(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/User/resetPassword", String.class, null, appId, appKey, params);
    }

    /** userName's security questions. */
    public Observable<ApiResponse<List<String>>> securityQuestions(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/User/questions", listOf(String.class), null, appId, appKey, params);
    }

    /** A new password for userName, with the answer to one of its questions. */
    public Observable<ApiResponse<String>> resetByQuestion(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/User/resetByQuestion", String.class, null, appId, appKey, params);
    }

    public Observable<ApiResponse<LoginResult>> oneKeyLogin(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/User/oneKeyLogin", LoginResult.class, null, appId, appKey, params);
    }

    public Observable<ApiResponse<Object>> oneKeyBind(String uid, String appId, String appKey, HashMap<String, Object> params) {
        // Unlike login, this call adds uid to the signed fields.
        return post("sdk/User/oneKeyBind", Object.class, uid, appId, appKey, params);
    }

    /** Registers userName with password; with name and idCard when the real name is required. */
    public Observable<ApiResponse<JSONObject>> userNameRegister(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/User/register", JSONObject.class, null, appId, appKey, params);
    }

    /** Registers mobile with password and the SMS code; with name and idCard when required. */
    public Observable<ApiResponse<JSONObject>> mobileRegister(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/User/mobileRegister", JSONObject.class, null, appId, appKey, params);
    }

    // SMS code and phone

    /** data: the id of the code sent */
    public Observable<ApiResponse<String>> sendBindCode(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Sms/send", String.class, null, appId, appKey, params);
    }

    public Observable<ApiResponse<String>> getCode(String appId, String appKey, HashMap<String, Object> params) {
        // Same request as sendBindCode.
        return sendBindCode(appId, appKey, params);
    }

    public Observable<ApiResponse<String>> bindPhone(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/User/bindPhone", String.class, null, appId, appKey, params);
    }

    // Real name

    public Observable<ApiResponse<RealNameResult>> verifyRealName(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/User/realName", RealNameResult.class, null, appId, appKey, params);
    }

    public Observable<ApiResponse<RealNameResult>> verifyIdentity(String appId, String appKey, HashMap<String, Object> params) {
        // Same request as verifyRealName.
        return verifyRealName(appId, appKey, params);
    }

    public Observable<ApiResponse<String>> reportRealName(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Collect/realName", String.class, null, appId, appKey, params);
    }

    public Observable<ApiResponse<String>> reportRealNameDialog(String appId, String appKey, HashMap<String, Object> params) {
        // Same request as reportRealName, to sdk/Collect/realName.
        return reportRealName(appId, appKey, params);
    }

    public Observable<ApiResponse<String>> queryRealNameInfo(String appId, String appKey, HashMap<String, Object> params) {
        // Same request as reportRealName, to sdk/Collect/realName.
        return reportRealName(appId, appKey, params);
    }

    public Observable<ApiResponse<String>> collectRealName(String appId, String appKey, HashMap<String, Object> params) {
        // Same request as reportRealName, to sdk/Collect/realName.
        return reportRealName(appId, appKey, params);
    }

    // Gift code

    public Observable<ApiResponse<LibaoInfo>> getLibaoInfo(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Gift/info", LibaoInfo.class, null, appId, appKey, params);
    }

    public Observable<ApiResponse<String>> reportCopy(String uid, String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Collect/giftCopy", String.class, uid, appId, appKey, params);
    }

    // Init and update

    public Observable<ApiResponse<InitDao>> init(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Init/init", InitDao.class, null, appId, appKey, params);
    }

    /** data null when there is no newer version */
    public Observable<ApiResponse<UpdateApp>> checkUpdate(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Update/check", UpdateApp.class, null, appId, appKey, params);
    }

    // Pay

    public Observable<ApiResponse<List<PayConfig>>> payConfigs(String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Pay/config", listOf(PayConfig.class), null, appId, appKey, params);
    }

    public Observable<ApiResponse<List<Coupon>>> coupons(String uid, String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Coupon/list", listOf(Coupon.class), uid, appId, appKey, params);
    }

    /** An unpaid order for amount (yuan), payType and, if any, couponId. */
    public Observable<ApiResponse<Order>> createOrder(String uid, String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Order/create", Order.class, uid, appId, appKey, params);
    }

    /** The unpaid order billNo, with its pay page. */
    public Observable<ApiResponse<Order>> orderInfo(String uid, String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Order/info", Order.class, uid, appId, appKey, params);
    }

    /** billNo */
    public Observable<ApiResponse<PayResult>> queryOrder(String uid, String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Order/query", PayResult.class, uid, appId, appKey, params);
    }

    /** A step of the pay screen, logged by the server. */
    public Observable<ApiResponse<String>> payLog(String uid, String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Collect/payLog", String.class, uid, appId, appKey, params);
    }

    public Observable<ApiResponse<List<OrderItem>>> orderList(String uid, String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Order/list", listOf(OrderItem.class), uid, appId, appKey, params);
    }

    /** type 1 pay check, 2 register check */
    public Observable<ApiResponse<CheckResult>> check(String uid, String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Collect/check", CheckResult.class, uid, appId, appKey, params);
    }

    // Reports

    public Observable<ApiResponse<String>> reportRoleInfo(String uid, String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Collect/role", String.class, uid, appId, appKey, params);
    }

    public Observable<ApiResponse<String>> reportEnterServer(String uid, String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Collect/enterServer", String.class, uid, appId, appKey, params);
    }

    public Observable<ApiResponse<String>> reportLevelUp(String uid, String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Collect/levelUp", String.class, uid, appId, appKey, params);
    }

    /** event: show, open or download */
    public Observable<ApiResponse<CheckResponseData>> reportBoxEvent(String uid, String appId, String appKey, HashMap<String, Object> params) {
        return post("sdk/Collect/box", CheckResponseData.class, uid, appId, appKey, params);
    }

    /** kind: device, app, user, server, update or orderLog, with its values */
    public Observable<ApiResponse<CheckResponseData>> report(String kind, String appId, String appKey, HashMap<String, Object> params) {
        // kind goes into the path as is, so it must be one of the names above. No uid is added.
        return post("sdk/Collect/" + kind, CheckResponseData.class, null, appId, appKey, params);
    }
}
