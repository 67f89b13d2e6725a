/*
 * Exposes native actions to the page shown in WebViewActivity. Script calls each method marked for
 * the JavaScript bridge by the name the activity registers, and every call reads from or acts on
 * the one activity given at construction. Methods return JSON built with the shared Gson instance,
 * use the 'web_info' preferences group that getAppCache and setAppCache share, change global flags
 * in AppConfig, or start other screens and apps. Bridge calls arrive off the UI thread, so work
 * that touches views or SDK dialogs is posted with runOnUiThread or WebView.post.
 */
package com.ralveto.component;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ralveto.common.PaymentInfo;
import com.ralveto.config.AppConfig;
import com.ralveto.config.Constants;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.module.webpay.CouponDialogFragment;
import com.ralveto.module.webpay.coupon.FragmentResult;
import com.ralveto.module.webpay.coupon.FragmentResultListener;
import com.ralveto.remote.ApiManager;
import com.ralveto.remote.bean.AccountDetailParam;
import com.ralveto.remote.bean.AccountParam;
import com.ralveto.remote.bean.Coupon;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.DeviceIds;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.PVStatistics;
import com.ralveto.utils.PreferenceHelper;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js 与原生交互的实现
 */
public class SjJavaScriptInterface {

    /**
     * This is the hosting screen. Several methods read its linkurl and mWebView fields directly.
     */
    final WebViewActivity activity;

    /**
     * Shared serializer for the JSON strings returned by getAccountParam and
     * getDetaliAccountParam.
     */
    Gson gson;

    /**
     * Backs getAppCache and setAppCache. Both use the group name 'web_info', so values written by
     * one are read by the other.
     */
    PreferenceHelper preferenceHelper;

    public SjJavaScriptInterface(WebViewActivity activity) {
        this.activity = activity;
        gson = new Gson();
        preferenceHelper = new PreferenceHelper(this.activity);
    }


    /***** 以下方法接着webview传入的参数，请不要对方法名字进行修改  ******/

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void call(String serviceNum) {
        LogUtils.logVerbose("--------------js_call" + serviceNum);
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        // With an empty number the dialer opens blank.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        try {
            if (!TextUtils.isEmpty(serviceNum)) {
                intent.setData(Uri.parse("tel:" + serviceNum));
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            // A missing dialer or a failed start is only printed, so the page gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 调起qq客服
     */

    @JavascriptInterface
    public void callQQ(String serviceNum) {
       // The call goes ahead only when AppUtils can extract a number. A null result sends a toast
       // instead.
       String qq= AppUtils.extractQqNumber(serviceNum);
        if (qq!=null){
            // The chat deep link carries the extracted number as its uin parameter.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
     }
       else {
       toast("QQ格式错误");
    }
    }


    /**
     * 调起微信客服
     * 复制公众号后打开微信
     */
    @JavascriptInterface
    public void callWechat(String serviceNum) {
        // Empty input does nothing, not even a toast.
        if (!TextUtils.isEmpty(serviceNum)) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData  mClipData= ClipData.newPlainText("simple text", serviceNum);
            // The value goes to the clipboard before the launch, so it stays copied even if the
            // launch fails.
            cmb.setPrimaryClip(mClipData);
            Intent intent = new Intent();
            // This targets one fixed launcher component. NEW_TASK lets it start in its own task.
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(comp);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                toast("尝试打开微信失败...");
                // The return skips the success toast after a failed launch.
                return;
            }
            toast("打开微信搜索公众号");
        }
    }

    /**
     * 检测更新
     */
    @JavascriptInterface
    public void checkupdate() {
        // This is posted to the UI thread because the update logic can show tips and install
        // dialogs. The empty string and the trailing true are passed to checkUpdata unchanged.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
          UpdateNaticeLogic.getInstance().checkUpdata(activity, AppConfig.ver_id, AppConfig.PKG_NAME,"",true);
            }
        });
    }


    /**
     * 关闭 web
     */
    @JavascriptInterface
    public void closeWindow() {
        // Closing opens WebDialogActivity on the follow-up URL, after logging a statistics event,
        // only when this page is exactly the configured prize URL and a follow-up URL is set. The
        // current screen finishes in every case.
        if (!TextUtils.isEmpty(AppConfig.prizeUrl) && activity.linkurl.equals(AppConfig.prizeUrl) && !TextUtils.isEmpty(AppConfig.pUrl)) {
            PVStatistics.getInstance(activity).push("get_redbagdialog_display");
            Intent intent = new Intent(activity, WebDialogActivity.class);
            intent.putExtra(WebViewActivity.KEY_URL, AppConfig.pUrl);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * 复制订单
     */
    @JavascriptInterface
    public void copyOrder(String order) {
        // Empty order numbers are ignored. Otherwise the text replaces the clipboard contents,
        // with no feedback to the page.
        if (!TextUtils.isEmpty(order)) {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData  = ClipData.newPlainText("simple text", order);
            cmb.setPrimaryClip( mClipData);
        }

    }

    @JavascriptInterface
    public void gameOver() {
        // Nothing happens without a logged-in user. Otherwise a new web screen opens the game-over
        // page with the uid, which WebViewActivity appends as a query parameter.
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        if (userInfo != null) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra(WebViewActivity.KEY_URL, AppConfig.gameOverUrl);
            intent.putExtra(WebViewActivity.KEY_UID, userInfo.uid);
            activity.startActivity(intent);
        }
    }


    /**
     * 获取基本参数
     */
    @JavascriptInterface
    public String getAccountParam() {
        // Builds a snapshot of app, SDK, package and user identifiers for the page. The client
        // type and SDK version are fixed strings here.
        AccountParam accountParam = new AccountParam();
        accountParam.appId = AppConfig.appId + "";
        accountParam.clientType = "2";
        accountParam.platform = Constants.platform;
        accountParam.sdkVersion = "8.3";
        accountParam.token = AppConfig.EncryptToken;
        accountParam.packageName = activity.getPackageName();
        // The uid is filled only when someone is logged in.
        if (UserManager.getInstance().getCurrentUser() != null) {
            accountParam.uid = UserManager.getInstance().getCurrentUser().uid;
        }
        accountParam.verId = AppConfig.ver_id;
        accountParam.pkgName =AppConfig.PKG_NAME;
        // A failure reading the device id is swallowed, so the other parameters are still
        // returned.
        try {
            DeviceIds deviceInfo = new DeviceIds(activity);
            accountParam.deviceId = deviceInfo.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gson.toJson(accountParam);
    }


    /**
     * 获取web上面保存到本地的信息
     */

    @JavascriptInterface
    public String getAppCache(String key) {
        // Reads one key from the 'web_info' group that setAppCache writes. The result for an
        // unknown key depends on PreferenceHelper.
        return preferenceHelper.getString("web_info", key);
    }


    /**
     * 获取游戏配置参数
     */
    @JavascriptInterface
    public String getDetaliAccountParam() {
        // User fields are filled only when UserManager accepts the current user as valid. Role and
        // server fields are copied from the current values in AppConfig.
        AccountDetailParam accountDetailParam = new AccountDetailParam();
        accountDetailParam.appId = "" + AppConfig.appId;
        accountDetailParam.appName = AppUtils.getAppName(activity);
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        if (UserManager.getInstance().isValidUser(userInfo)) {
            accountDetailParam.uid = userInfo.uid;
            accountDetailParam.userName = userInfo.userName;
        }
        accountDetailParam.roleId = AppConfig.currentRoleId;
        accountDetailParam.roleName = AppConfig.currentRoleName;
        accountDetailParam.roleLevel = AppConfig.currentRoleLevel;
        accountDetailParam.serverId = AppConfig.currentServerId;
        accountDetailParam.serverName = AppConfig.currentServerName;

        String accountDetailParamJsonStr = gson.toJson(accountDetailParam);
        LogUtils.logError("webAccountDetali------------" + accountDetailParamJsonStr);
        return accountDetailParamJsonStr;
    }

    /**
     * 打开第三方app或者H5
     */

    @JavascriptInterface
    public void openAppUrl(String url) {
        // Hands the URL to the system as a VIEW intent behind a chooser, but only when some
        // installed activity resolves it; otherwise nothing happens. Parse or start failures are
        // only logged.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    // 系统可以处理 Intent
                    activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                }

            } catch (Exception e) {
                Log.i("dd", "url Exception is " + e.getMessage());
            }

        }
    }

    /**
     * 打开我的钱包
     */
    @JavascriptInterface
    public void openWallet() {
        // Like gameOver, but it logs a statistics event and opens the configured card page with
        // the uid.
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        if (userInfo != null) {
            PVStatistics.getInstance(activity).push("click_mycard");

            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra(WebViewActivity.KEY_URL, AppConfig.myCardUrl);
            intent.putExtra(WebViewActivity.KEY_UID, userInfo.uid);
            activity.startActivity(intent);
        }
    }

    /**
     * 按订单号重新支付
     */
    @JavascriptInterface
    public void reCharge(String billNo) {
        // Starts payment again for an existing bill number, passing type 2, the app id, the key
        // and the uid. Precondition: a user must be logged in, because the uid comes straight from
        // getCurrentUser().
        if (!TextUtils.isEmpty(billNo)) {

            PaymentInfo paymentInfo =new PaymentInfo();
            paymentInfo.setBillNo(billNo);
            paymentInfo.setAppId(AppConfig.appId);
            paymentInfo.setAppKey(AppConfig.appKey);
            paymentInfo.setUid(UserManager.getInstance().getCurrentUser().uid);
            paymentInfo.setType(2);
            SjyxSDK.getInstance().payment(activity,paymentInfo);
        }
    }


    /**
     * 保存用户登录密码
     */
    @JavascriptInterface
    public void setAppAccount(String jsonStr) {
        // Expects a JSON object with 'username' and 'pwd'. A missing key leaves that value empty
        // and the save is skipped; for example, {"username":"a"} saves nothing. The current user's
        // uid is attached, so a user must be logged in. Malformed JSON is printed and ignored.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                String username = "";
                String pwd = "";
                if (jsonObject.has("username")) {
                    username = jsonObject.getString("username");
                }
                if (jsonObject.has("pwd")) {
                    pwd = jsonObject.getString("pwd");
                }
                String uid = UserManager.getInstance().getCurrentUser().uid;

                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)) {
                    UserManager.getInstance().saveUser(username, pwd, uid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     *切换帐号
     */
    @JavascriptInterface
    public void switchLogin() {
        // Order matters: the current session is logged out, then the login flow starts again, both
        // on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SjyxSDK.getInstance().logout(activity);
                SjyxSDK.getInstance().login(activity);
            }
        });
    }

    /**
     * 用户可保存一些游戏数据web上面
     */
    @JavascriptInterface
    public void setAppCache(String json) {
        // Each top-level key is stored as its own entry in 'web_info'. getString turns numbers
        // into text, so {"level":3} is saved as "3" and getAppCache returns strings. A
        // JSONException partway through leaves the keys already written in place.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    preferenceHelper.putString("web_info", key, value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 关闭绑定手机
     */
    @JavascriptInterface
    public void setBundMobile(boolean flag) {
        // Only true changes anything: it clears the global mobile-binding flag. Passing false
        // never sets it back.
        if (flag) {
            AppConfig.bund_mobile = false;
        }
    }

    /**
     * 关闭实名认证
     */
    @JavascriptInterface
    public void setValidator(boolean validator) {
        // Passing true switches off both the login and register checks in the shared validate
        // config. Passing false leaves them as they are.
        if (validator) {
            AppConfig.validateConfig.loginCheck.enabled = false;
            AppConfig.validateConfig.registerCheck.enabled = false;
        }
    }


    @JavascriptInterface
    public void showCoupon(String couponStr) {
        // Does nothing unless vouchers are enabled in AppConfig. An empty string reaches the
        // dialog as a null list.
        LogUtils.logInfoWithTag("kk", couponStr);
        if (AppConfig.useVoucher) {
            List<Coupon> coupon = null;
            if (!TextUtils.isEmpty(couponStr)) {
                coupon = AppUtils.parseJsonList(couponStr, Coupon.class);
            }
            final List<Coupon> coupons = coupon;
            activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // The dialog is shown on the UI thread through the activity's fragment manager. When
            // the result has all four fields non-empty, they are passed back to the page's
            // getCouponResult function. Each value goes through JSONObject.quote, so quotes and
            // backslashes inside it are escaped in the script.
            CouponDialogFragment.showDialog(null, coupons, null, activity.getFragmentManager(), new FragmentResultListener() {
                @Override
                public void onResult(FragmentResult result) {
                    String drawTime = result.drawTime;
                    String actName = result.act_name;
                    String actContent = result.act_content;
                    String type = result.type;
                    if (!TextUtils.isEmpty(drawTime) && !TextUtils.isEmpty(actName) && !TextUtils.isEmpty(actContent) && !TextUtils.isEmpty(type)) {
                        activity.mWebView.evaluateJavascript("getCouponResult(" + JSONObject.quote(drawTime) + "," + JSONObject.quote(actName) + "," + JSONObject.quote(actContent) + "," + JSONObject.quote(type) + ")", null);
                    }

                }
            });
            }
            });
        }
    }


    /**
     * 打开一个应用
     */
    @JavascriptInterface
    public void startApp(final String pkName, final String url) {
        // Both arguments are required. A URL ending in .apk first tries to launch the installed
        // package and downloads the APK only if the launch fails. A URL that ApiManager treats as
        // its own is loaded in this WebView through post, because WebView calls belong on its
        // thread. Any other URL goes through openAppUrl.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(pkName)) {

            if (url.endsWith(".apk")) {
                if (!AppUtils.launchApp(activity, pkName)) {
                    AppUtils.downloadApk(activity, url);
                }
            } else if (ApiManager.getInstance().isOwnUrl(url)) {
                activity.mWebView.post(new Runnable() {
                    @Override
                    public void run() {
           activity.mWebView.loadUrl(url);
                    }
                });
            } else {
                openAppUrl(url);
            }
        }
    }

    @JavascriptInterface
    public void toast(final String string) {
        // The toast is posted to the UI thread, while the log line is written at once on the
        // calling thread. Other bridge methods reuse this as well.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
            }
        });
        LogUtils.logError("webtoast--------------" + string);
    }


    @JavascriptInterface
    public void showInfo(final String info) {
        // Only logs the text, after posting to the WebView's thread.
        activity.mWebView.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.logDebug("============" + info);
            }
        });
    }


}
