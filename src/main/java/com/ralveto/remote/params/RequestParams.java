package com.ralveto.remote.params;

import android.content.Context;

import com.ralveto.remote.ApiManager;

import java.util.HashMap;

/**
 * Form fields of each request. The client adds appId, time and sign and drops null values.
 */
public class RequestParams {

    /**
     * Fields of any other call. keysAndValues: key, value, key, value… The context (null if none)
     * lets the client find the server host in the app's manifest.
     */
    public static HashMap<String, Object> of(Context context, Object... keysAndValues) {
        // Without a context, ApiManager is not initialised here.
        if (context != null) {
            ApiManager.getInstance().init(context);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Reads pairs two at a time. An odd count throws ArrayIndexOutOfBoundsException and a
        // non-String key throws ClassCastException. A repeated key keeps the later value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** Account login; pwd is encrypted with the account (utils.crypto.CryptoUtils). */
    public static HashMap<String, Object> buildLoginParams(Context context, int appId, String account, String pwd, String verId) {
        return of(context, "appId", appId, "userName", account, "password", pwd, "ver", verId);
    }

    /** One-key login with the token of the one-key SDK. */
    public static HashMap<String, Object> buildLoginParams(Context context, int appId, String shanyanAppId, String token, String version,
                                                          String appKey, String os, String transId, String unmaskedphone, String extend, String verId) {
        return of(context, "appId", appId, "shanyanAppId", shanyanAppId, "token", token, "version", version, "shanyanAppKey", appKey,
                "os", os, "transId", transId, "unmaskedphone", unmaskedphone, "extend", extend, "ver", verId);
    }

    public static HashMap<String, Object> buildBindParams(Context context, String uid, int appId, String shanyanAppId, String token, String version,
                                                         String appKey, String os, String transId, String unmaskedphone, String extend, String verId) {
        // The bind request is the one-key login request plus uid.
        HashMap<String, Object> params = buildLoginParams(context, appId, shanyanAppId, token, version, appKey, os, transId, unmaskedphone, extend, verId);
        params.put("uid", uid);
        return params;
    }

    public static HashMap<String, Object> buildSendCodeParams(Context context, int appId, String uid, String phone) {
        return of(context, "appId", appId, "uid", uid, "mobile", phone);
    }

    /**
     * Same fields as buildSendCodeParams.
     */
    public static HashMap<String, Object> getCodeParams(Context context, int appId, String uid, String phone) {
        return buildSendCodeParams(context, appId, uid, phone);
    }

    public static HashMap<String, Object> buildBindPhoneParams(Context context, String uid, String code, String phone, int appId) {
        return of(context, "uid", uid, "code", code, "mobile", phone, "appId", appId);
    }

    /**
     * Same fields as buildBindPhoneParams.
     */
    public static HashMap<String, Object> bindParams(Context context, String uid, String code, String phone, int appId) {
        return buildBindPhoneParams(context, uid, code, phone, appId);
    }

    /**
     * No context is passed, so the server host is not looked up here.
     */
    public static HashMap<String, Object> libaoInfoParams(String verId) {
        return of(null, "ver", verId);
    }

    public static HashMap<String, Object> libaoParams(String uid, int appId, String verId, String libaoCode) {
        return of(null, "uid", uid, "appId", appId, "ver", verId, "libaoCode", libaoCode);
    }

    /**
     * Real-name report. source 1 register screen, 2 SDK; type 0 dialog shown, 1 verification;
     * result 0 closed, 1 passed, 2 failed.
     */
    public static HashMap<String, Object> buildReportParams(Context context, String uid, String verId, int appId, int source, int type, int result) {
        return of(context, "uid", uid, "ver", verId, "appId", appId, "source", source, "type", type, "result", result);
    }

    /**
     * Same fields as buildReportParams.
     */
    public static HashMap<String, Object> build(Context context, String uid, String verId, int appId, int source, int type, int result) {
        return buildReportParams(context, uid, verId, appId, source, type, result);
    }

    /**
     * Overloads the other buildRealNameParams by argument types; an int appId selects this report
     * variant.
     */
    public static HashMap<String, Object> buildRealNameParams(Context context, String uid, String verId, int appId, int source, int type, int result) {
        return buildReportParams(context, uid, verId, appId, source, type, result);
    }

    /**
     * Same fields as buildReportParams.
     */
    public static HashMap<String, Object> realNameParams(Context context, String uid, String verId, int appId, int source, int type, int result) {
        return buildReportParams(context, uid, verId, appId, source, type, result);
    }

    /** Real-name verification of a logged-in user. */
    public static HashMap<String, Object> buildRealNameParams(Context context, String appId, String verId, String uid, String name, String idNo) {
        // appId is a String here but an int in the report variant.
        return of(context, "appId", appId, "ver", verId, "uid", uid, "name", name, "idCard", idNo);
    }

    /**
     * Same fields as buildRealNameParams with name and idNo.
     */
    public static HashMap<String, Object> identifyParams(Context context, String appId, String verId, String uid, String name, String idcard) {
        return buildRealNameParams(context, appId, verId, uid, name, idcard);
    }

    /** Registration: extraParams (userName or mobile, password, code) with the real name, if any. */
    public static HashMap<String, Object> buildRegisterParams(Context context, HashMap<String, Object> extraParams, String name, String idNo) {
        // putAll runs after of, so a name or idCard in extraParams replaces the arguments.
        HashMap<String, Object> params = of(context, "name", name, "idCard", idNo);
        params.putAll(extraParams);
        return params;
    }

    /** ctype 1 enterServer, 2 createRole, 3 levelUp or other. */
    public static HashMap<String, Object> roleEventParams(Context context, String uid, String appId, String serverId, String serverName,
                                                         String roleId, String roleName, String roleLevel, long createRoleTime,
                                                         long addMoneyTime, String ctype, String gold, String money, String balance) {
        // createRoleTime is sent as createTime; enterServer and levelUp also send their event time
        // under createTime.
        return of(context, "uid", uid, "appId", appId, "serverId", serverId, "serverName", serverName, "roleId", roleId,
                "roleName", roleName, "roleLevel", roleLevel, "createTime", createRoleTime, "addMoneyTime", addMoneyTime,
                "ctype", ctype, "gold", gold, "money", money, "balance", balance);
    }

    public static HashMap<String, Object> enterServerParams(Context context, String appId, String verId, String pkgName, String uid,
                                                           String serverId, String roleId, String roleName, long eventTime, String vipLevel) {
        return of(context, "appId", appId, "ver", verId, "pname", pkgName, "uid", uid, "serverId", serverId,
                "roleId", roleId, "roleName", roleName, "createTime", eventTime, "vipLevel", vipLevel);
    }

    public static HashMap<String, Object> levelUpParams(Context context, String uid, String appId, String pkgName, String verId,
                                                       String roleLevel, String roleId, String roleName, String serverId, long eventTime) {
        return of(context, "uid", uid, "appId", appId, "pname", pkgName, "ver", verId, "roleLevel", roleLevel,
                "roleId", roleId, "roleName", roleName, "serverId", serverId, "createTime", eventTime);
    }

    /** event: show, open or download */
    public static HashMap<String, Object> boxEventParams(Context context, String uid, int appId, String verId, String event) {
        return of(context, "uid", uid, "appId", appId, "ver", verId, "event", event);
    }
}
