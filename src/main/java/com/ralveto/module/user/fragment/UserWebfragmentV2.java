package com.ralveto.module.user.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralveto.common.PaymentInfo;
import com.ralveto.component.DialogActivity;
import com.ralveto.component.UserActicity;
import com.ralveto.config.AppConfig;
import com.ralveto.config.Constants;
import com.ralveto.config.UserCenterConfig;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.module.BaseFragment;
import com.ralveto.module.point.FloatViewManager;
import com.ralveto.module.webpay.CouponDialogFragment;
import com.ralveto.remote.ApiManager;
import com.ralveto.remote.bean.AccountDetailParam;
import com.ralveto.remote.bean.AccountParam;
import com.ralveto.remote.bean.AuthInfo;
import com.ralveto.remote.bean.Coupon;
import com.ralveto.remote.bean.ServiceInfo;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.AppInitializer;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.DeviceIds;
import com.ralveto.utils.GobackHelper;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;
import com.ralveto.utils.PVStatistics;
import com.ralveto.utils.PreferenceHelper;
import com.ralveto.wight.AnnouncementDialog;
import com.ralveto.wight.HealthTipsDialog;
import com.ralveto.wight.LoadingDialog;
import com.ralveto.wight.LoadingDialogBuilder;
import com.google.gson.Gson;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the click listener for the close button wired up in onCreateView.
 */
@SuppressLint("NewApi")
public class UserWebfragmentV2 extends BaseFragment implements View.OnClickListener {

    /**
     * Message code for an account switch. MessageHandler acts only on what == 1, so this value
     * must stay in step with its case label.
     */
    private static final int logout = 1;
    public static final String HIDE_POINT = ".";
    public static final String PAGE_PRIVACY = "";
    public static final String PAGE_CHONGZHI = "recharge.html";
    public static final String PAGE_FIND_PSW = "findpsw.html";
    public static final String PAGE_GUEST = "guest3.html";
    public static final String PAGE_HOME = "index.html";
    /**
     * Prefix for every local page URL built by getActionUrl. SjWebViewClient also treats URLs with
     * this prefix as in-app pages that load in the same WebView.
     */
    public static final String FILE_HEAD = "file://";
    /**
     * Stays false until the first onPageFinished, which sets it so the tab jump and the visibility
     * change happen only for the first finished page.
     */
    boolean isFirstLoad = false;
    /**
     * Set by the script bridge's switchLogin. onResume consumes it to send the logout message, and
     * openAppUrl reads it to cancel a pending one.
     */
    boolean isNeedSwithUser;
    private static String pkgName;
    /**
     * Script-bridge methods run on a WebView background thread, so they hand UI work to this
     * main-looper handler.
     */
    Handler handler;
    /**
     * Created in onCreate; backs setAppCache and getAppCache under the "web_info" group.
     */
    PreferenceHelper preferences;
    /**
     * Built and shown in onActivityCreated; LoadSuccessTask and LoadFailTask dismiss it once float
     * loading reports back.
     */
    LoadingDialog loadDialog;
    /**
     * Records each finished URL and gets the first say over URL overrides in SjWebViewClient.
     */
    GobackHelper goback;

    private String mJumpUrl;//网址

    /**
     * Default page key. getActionUrl and onPageFinished overwrite it from a non-empty "tab"
     * argument.
     */
    String tab = "home";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "sjfrg_user_v2", "layout"), container, false);
        webView = view.findViewById(MResources.resourceId(getActivity(), "webview", "id"));
        content = view.findViewById(MResources.resourceId(getActivity(), "linear", "id"));
        view.findViewById(MResources.resourceId(getActivity(), "iv_close", "id")).setOnClickListener(this);
        // The WebView must be found and configured before float loading starts, because the
        // success path loads the start page into it.
        initView();
        //加载浮点配置
        FloatViewManager.getInstance().loadFloats(new PointCallback(this));
        return view;
    }

    private View content;

    private boolean isNeedRefresh = false;

    /**
     * Passes the page key as the "tab" argument. For example, newInstance("recharge") makes
     * getActionUrl resolve recharge.html. Keys other than home, guest, findpsw and recharge leave
     * getActionUrl returning null.
     */
    public static UserWebfragmentV2 newInstance(String tab) {

        Bundle args = new Bundle();
        args.putString("tab", tab);
        UserWebfragmentV2 fragment = new UserWebfragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The handler is built at construction, so it is ready for any callback or script call. It is
     * bound to the main looper whatever thread creates the fragment.
     */
    public UserWebfragmentV2() {
        handler = new MessageHandler(this, Looper.getMainLooper());
    }

    WebView webView;

    /**
     * 功能:初始化弹框
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is marked not cancelable, but this key listener still cancels it on a
        // released, non-cancelled Back or Search key, giving one way out while loading.
        loadDialog = new LoadingDialogBuilder(getActivity()).setCanceledOnTouchOutside(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) && event.getAction() == KeyEvent.ACTION_UP
                        && !event.isCanceled()) {
                    loadDialog.cancel();
                    return true;
                }
                return false;
            }
        }).setCancelable(false).setMessage("加载中...").setTheme(MResources.resourceId(getActivity(), "Sj_MyDialog", "style")).create();
        // Shown at once and kept up until PointCallback's result task dismisses it or the user
        // backs out as above.
        loadDialog.show();
    }

    /**
     * Created together with the fragment and registered in initView under the script name
     * CFJSInterface. It keeps a reference back to this fragment for all its calls.
     */
    private CFJavaScriptInterface jsInterface = new CFJavaScriptInterface(this);

    @SuppressLint("AddJavascriptInterface")
    private void initView() {
        goback = new GobackHelper(webView, new GobackHelper.IGoback() {
            @Override
            public void onGoback(boolean canGoback) {
            }
        });
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        // JavaScript must be on for the CFJSInterface and PVStatistics bridges and for jumpToTab's
        // javascript: URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        }

        webView.requestFocus(View.FOCUS_DOWN);
        // SjWebViewClient decides which URLs stay inside this WebView and triggers the first tab
        // jump.
        webView.setWebViewClient(new SjWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        // Page scripts get two objects: the fragment's bridge and the shared PVStatistics
        // instance.
        webView.addJavascriptInterface(jsInterface, "CFJSInterface");
        webView.addJavascriptInterface(PVStatistics.getInstance(getActivity()), "PVStatistics");
    }

    private String getActionUrl() {
        File userRootDir;
        String userRootPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "user";
        //开发者选项,
        if (UserCenterConfig.isDebugWeb) {
            String devUserRootPath = Environment.getExternalStorageDirectory() + File.separator + "demosoft" + File.separator + "debug";//调试目录
            File devDir = new File(devUserRootPath);
            if (devDir.exists()) {//调试目录存在,调试，直接读取此目录以便调试
                userRootPath = devUserRootPath;
                LogUtils.logDebug("now debug fs is " + userRootPath);
            }
        }
        userRootDir = new File(userRootPath);

        // A non-empty "tab" argument overrides the field. A missing or empty one keeps the current
        // value, which is "home" (index.html) by default.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("tab")))
            tab = getArguments().getString("tab");

        String url = null;

        if ("home".equals(tab)) {
            url = FILE_HEAD + userRootPath + File.separator + PAGE_HOME;
        } else if ("guest".equals(tab)) {
            url = FILE_HEAD + userRootPath + File.separator + PAGE_GUEST;
        } else if ("findpsw".equals(tab)) {
            url = FILE_HEAD + userRootPath + File.separator + PAGE_FIND_PSW;
        } else if ("recharge".equals(tab)) {
            url = FILE_HEAD + userRootPath + File.separator + PAGE_CHONGZHI;
        }

        // Null when tab matches none of the four keys.
        return url;
    }

    /**
     * Guarded because webView is assigned only in onCreateView; before that, refresh does nothing.
     */
    public void refresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Called by LoadSuccessTask on the main thread once float loading succeeds.
     */
    final void loadWeb() {
        webView.loadUrl(getActionUrl());
    }

    @Override
    public void onClick(View v) {
        // Logs the close event to PVStatistics, then finishes the whole host activity, not just
        // this fragment.
        if (v.getId() == MResources.resourceId(getActivity(), "iv_close", "id")) {
            PVStatistics.getInstance(getActivity()).push("get_float_close");
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new PreferenceHelper(getActivity());
        pkgName = getActivity().getPackageName();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first makes the logout fire once per switch. Sending at uptime 0
        // delivers the message as soon as possible, ahead of any later-timed messages.
        if (isNeedSwithUser) {
            isNeedSwithUser = false;
            handler.sendEmptyMessageAtTime(logout, 0);
        }
    }


    /**
     * 功能:释放数据
     */
    @Override
    public void onDestroy() {
        // With isOnlyFromAssets set, all cookies are wiped, the WebView's clients are detached,
        // JavaScript is turned off and the cache is cleared before destruction. Otherwise only
        // destroy runs.
        if (UserCenterConfig.isOnlyFromAssets) {
            CookieSyncManager.createInstance(getActivity());
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
        }
        // Destroyed before super.onDestroy. This assumes onCreateView has created webView.
        webView.destroy();
        super.onDestroy();
    }

    //跳到某tab
    final void jumpToTab(String tab) {
        // Asks the loaded page to switch tabs by calling its appJumpToTab function with the tab
        // text in single quotes, so the page must define that function.
        webView.loadUrl("javascript:appJumpToTab('" + tab + "')");
    }

    //根据动作名打开对应页面或功能
    final void doAction(String action) {
        // Maps an action name to a screen or SDK call; unknown names do nothing. Three names open
        // UserActicity in a new task hidden from recents, with tabs "guest", "recharge" and
        // "privacy". "yonghuxieyi" opens it the same way with "agreement".
        if ("lianxikefu".equals(action)) {
            getActivity().startActivity(UserActicity.getCreateIntent(getActivity(), "guest").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));//联系客服
        } else if ("chongzhijilu".equals(action)) {
            getActivity().startActivity(UserActicity.getCreateIntent(getActivity(), "recharge").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));//充值记录
        } else if ("yinsitiaokuan".equals(action)) {
            getActivity().startActivity(UserActicity.getCreateIntent(getActivity(), "privacy").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));//隐私条款
        } else if ("youxigonggao".equals(action)) {
            AuthInfo info = AppConfig.notice;
            // Shows the stored announcement only when AppConfig.notice has non-empty content;
            // otherwise a short toast says there is none.
            if (info != null && !TextUtils.isEmpty(info.getContent())) {//游戏公告
                AnnouncementDialog dialog = new AnnouncementDialog(getActivity(), info.getContent(), "公告", new AnnouncementDialog.IOnAnnouncmentDismiss() {
                    @Override
                    public void onDimiss(int type) {
                        // The announcement callback clears the notice only for TYPE_NEXT_TRUE, but
                        // it always asks the SDK to re-check game entry by notice.
                        if (type == AnnouncementDialog.IOnAnnouncmentDismiss.TYPE_NEXT_TRUE) {
                            AppConfig.notice = null;
                        }
                        SjyxSDK.getInstance().checkEnterGame(getActivity(), SjyxSDK.CHECK_TYPE_BY_NOTICE);
                    }
                });
                // This listener clears AppConfig.notice on every dismissal, so a later
                // "youxigonggao" action shows the no-announcement toast.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AppConfig.notice = null;
                    }
                });
                dialog.setCancelable(false);
                dialog.show();
            } else {
                Toast.makeText(getActivity(), "暂无公告", Toast.LENGTH_SHORT).show();
            }
        } else if ("jiankangfuwu".equals(action)) {//健康服务
            new HealthTipsDialog(getActivity(), 1).show();
        } else if ("tuichuyouxi".equals(action)) {//退出游戏
            // Both exit callbacks are empty, so nothing further happens here after the SDK handles
            // exit.
            SjyxSDK.getInstance().exit(getActivity(), new SjyxSDK.ExitCallback() {
                @Override
                public void onNoAdapter() {
                }

                @Override
                public void onExit() {
                }
            });
        } else if ("guanzhuyouli".equals(action)) {//关注有礼
            SjyxSDK.getInstance().onFollow(getActivity(), new SjyxSDK.IFollowCallback() {
                @Override
                public void onDismiss() {
                }
            });
        } else if ("yonghuxieyi".equals(action)) {
            Intent intent = UserActicity.getCreateIntent(getActivity(), "agreement");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            getActivity().startActivity(intent);
        }

    }

    public static class CFJavaScriptInterface {

        final UserWebfragmentV2 fragment;
        Gson gson;

        public CFJavaScriptInterface(UserWebfragmentV2 fragment) {
            this.fragment = fragment;
            gson = new Gson();
        }

        //显示信息
        @JavascriptInterface
        public void showInfo(final String info) {
            // Posted to the WebView so ShowInfoTask runs on the UI thread.
            fragment.webView.post(new ShowInfoTask(this, info));
        }

        //关闭页面
        @JavascriptInterface
        public void closePage() {
            fragment.handler.post(new ClosePageTask(this));

        }

        //启动验证码
        @JavascriptInterface
        public void requestValidator(String type, String phone) {
            fragment.handler.post(new RequestValidatorTask(this, type, phone));
        }

        //复制单号
        @JavascriptInterface
        public void copyOrder(String orderNO) {
            // Empty order numbers are ignored; otherwise the text replaces the clipboard's primary
            // clip.
            if (!TextUtils.isEmpty(orderNO)) {
                ClipboardManager cm = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("simple text", orderNO));
            }
        }

        //重新支付
        @JavascriptInterface
        public void reCharge(String billNo) {
            // Starts a repeat payment for an existing bill and is ignored when billNo is empty. It
            // expects UserManager to have a current user, whose uid goes into the payment.
            if (!TextUtils.isEmpty(billNo)) {
                PaymentInfo paymentInfo = new PaymentInfo();
                paymentInfo.setBillNo(billNo);
                paymentInfo.setAppId(AppConfig.appId);
                paymentInfo.setAppKey(AppConfig.appKey);
                paymentInfo.setUid(UserManager.getInstance().getCurrentUser().uid);
                //区分不同支付逻辑
                paymentInfo.setType(2);
                SjyxSDK.getInstance().payment(fragment.getActivity(), paymentInfo);
            }
        }


        //切换账号
        @JavascriptInterface
        public void switchLogin() {
            // The flag is set first so that onResume and openAppUrl can see it. The logout message
            // is then queued 500 ms later on the main looper, and MessageHandler finishes the
            // activity when it arrives.
            fragment.isNeedSwithUser = true;
            fragment.handler.sendEmptyMessageDelayed(UserWebfragmentV2.logout, 500);
        }

        //拨打电话
        @JavascriptInterface
        public void call(String phone) {
            Intent intent = null;
            LogUtils.logVerbose("--------------js_call" + phone);
            // ACTION_DIAL opens the dialer without placing a call. The tel: number is set only
            // when phone is non-empty. A failure to start, such as no dialer being installed, is
            // caught and printed.
            intent = new Intent(Intent.ACTION_DIAL);

            try {
                if (!TextUtils.isEmpty(phone)) {
                    intent.setData(Uri.parse("tel:" + phone));
                }
                fragment.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //提示消息
        @JavascriptInterface
        public void toast(String msg) {
            fragment.toast(msg);
            LogUtils.logError("webtoast--------------" + msg);
        }

        //获取登陆信息
        @JavascriptInterface
        public String getAccountParam() {
            // Serializes launch parameters to JSON for the page. It includes the app id as text,
            // fixed client-type and SDK-version strings, the encrypted token, package name,
            // install flag, version id and the device id. The uid is the current user's, or ""
            // when there is no user.
            AccountParam accountParam = new AccountParam();
            accountParam.appId = AppConfig.appId + "";
            accountParam.clientType = "2";
            accountParam.platform = Constants.platform;
            accountParam.sdkVersion = "93";
            accountParam.token = AppConfig.EncryptToken;
            accountParam.packageName = fragment.getActivity().getPackageName();
            accountParam.installApp = AppConfig.installApp;
            if (UserManager.getInstance().getCurrentUser() != null) {
                accountParam.uid = UserManager.getInstance().getCurrentUser().uid;

            } else {
                accountParam.uid = "";
            }
            accountParam.verId = AppConfig.ver_id;

            // A failure reading the device id is caught and leaves deviceId null, which Gson's
            // default settings omit, so the JSON is still returned.
            try {
                DeviceIds deviceInfo = new DeviceIds(fragment.getActivity());
                accountParam.deviceId = deviceInfo.getDeviceId();

            } catch (Exception e) {
                e.printStackTrace();
            }
            String json= gson.toJson(accountParam);
            LogUtils.logError("------------");
            return json;
        }

        //获取客服信息
        @JavascriptInterface
        public String getServiceInfo() {
            ServiceInfo serviceInfo = new ServiceInfo();

            // Both values come from AppConfig.initMap and are cast to String. A missing key leaves
            // its field null and out of the JSON.
            serviceInfo.title = (String) AppConfig.initMap.get("service_title");
            serviceInfo.url = (String) AppConfig.initMap.get("service_url");

            String json= gson.toJson(serviceInfo);
            LogUtils.logError("getServiceInfo------------"+json);
            return json;
        }

        //获取详细登陆信息
        @JavascriptInterface
        public String getDetaliAccountParam() {
            AccountDetailParam accountDetailParam = new AccountDetailParam();
            accountDetailParam.appId = AppConfig.appId + "";
            accountDetailParam.appName = AppUtils.getAppName(fragment.getActivity());
            UserInfo user = UserManager.getInstance().getCurrentUser();
            // uid and userName are filled only for a user that isValidUser accepts. The role and
            // server fields are always copied from AppConfig as they are.
            if (UserManager.getInstance().isValidUser(user)) {
                accountDetailParam.uid = user.uid;
                accountDetailParam.userName = user.userName;
            }
            //角色id
            accountDetailParam.roleId = AppConfig.currentRoleId;
            //角色名
            accountDetailParam.roleName = AppConfig.currentRoleName;
            //角色等级
            accountDetailParam.roleLevel = AppConfig.currentRoleLevel;
            //角色服务器
            accountDetailParam.serverId = AppConfig.currentServerId;
            accountDetailParam.serverName = AppConfig.currentServerName;

            String json= gson.toJson(accountDetailParam);
            LogUtils.logError("webAccountDetali------------"+json);
            return json;
        }

        //设置账号信息
        @JavascriptInterface
        public void setAppAccount(String json) {
            // Reads optional username and pwd from the JSON. It saves them with the current user's
            // uid only when both are non-empty. Malformed JSON is caught and ignored.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    String username = "";
                    String pwd = "";
                    if (object.has("username")) {
                        username = object.getString("username");
                    }

                    if (object.has("pwd")) {
                        pwd = object.getString("pwd");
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

        //打开微信
        @JavascriptInterface
        public void callWechat(String weChatId) {
            // Copies the id to the clipboard, then launches a fixed external launcher component in
            // a new task. On a start failure it shows an error toast and returns, so the success
            // toast follows only a started activity.
            if (!TextUtils.isEmpty(weChatId)) {//复制了微信公众号呢
                ClipboardManager cm = (ClipboardManager) fragment.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("simple text", weChatId));
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                /**
                 * 此flag可以从一个未运行的activity启动一个activity做为task的开始activity
                 * 如果已经运行，则显示最近状态。
                 * */
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
                try {
                    fragment.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("尝试打开微信失败...");
                    return;
                }
                toast("打开微信搜索公众号");
            }
        }


        @JavascriptInterface
        public void startApp(String pkgName, String appUrl) {
            if (!TextUtils.isEmpty(appUrl) && !TextUtils.isEmpty(pkgName)) {
                // Nothing happens unless both arguments are non-empty. A URL ending in .apk first
                // tries to launch pkgName and downloads the APK only if launching fails. A URL
                // that ApiManager recognizes as its own is loaded in this WebView on the UI
                // thread. Any other URL goes to openAppUrl.
                if (appUrl.endsWith(".apk")) {
                    if (!AppUtils.launchApp(fragment.getActivity(), pkgName)) {
                        AppUtils.downloadApk(fragment.getActivity(), appUrl);
                    }
                } else if (ApiManager.getInstance().isOwnUrl(appUrl)) {
                    fragment.webView.post(new LoadAppUrlTask(this, appUrl));
                } else {
                    openAppUrl(appUrl);
                }
            }
        }

        @JavascriptInterface
        public void openAppUrl(String url) {
            // Opening an outside app pauses the activity, so a queued logout from switchLogin is
            // removed here. onResume then sends it when the user returns, because isNeedSwithUser
            // is still set.
            if (fragment.isNeedSwithUser) {
                fragment.handler.removeMessages(UserWebfragmentV2.logout);
            }
            if (!TextUtils.isEmpty(url)) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    // The chooser is shown only when some activity can handle the VIEW intent;
                    // otherwise nothing happens. Parse or start failures are logged.
                    if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {//可以接收
                        fragment.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    }
                } catch (Exception e) {
                    Log.i("dd", "url Exception is " + e.getMessage());
                }
            }
        }

        //检查更新
        @JavascriptInterface
        public void checkupdate() {
            fragment.handler.post(new CheckUpdateTask(this));

        }

        //打开QQ
        @JavascriptInterface
        public void callQQ(String qqNum) {
            // A null result from extractQqNumber shows a format-error toast. Otherwise the number
            // is put into the chat URL scheme and opened with ACTION_VIEW, and start failures are
            // caught.
            String qqNumber = AppUtils.extractQqNumber(qqNum);
            if (qqNumber != null) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
                try {
                    fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                toast("QQ格式错误");
            }
        }


        /**
         * @param isAddiction   是否已经防沉迷
         * @param age           年龄
         * @param rechargeLimit 充值限制
         * @param gameDuration  防沉迷的时间限制
         */
        @JavascriptInterface
        public void setValidator(boolean isAddiction, int age, int rechargeLimit, int gameDuration) {
            Log.v("kk", "userwebfragment:" + isAddiction + "|age:" + age + "|rechargeLimit:" + rechargeLimit
                    + "|gameDuration:" + gameDuration);
            // Only a true isAddiction has any effect. It turns off the login, register and pay
            // checks, stores rechargeLimit and hands gameDuration to AppInitializer.
            if (isAddiction) {//是防沉迷的,置走验证码开关
                AppConfig.validateConfig.loginCheck.enabled = false;
                AppConfig.validateConfig.registerCheck.enabled = false;
                AppConfig.validateConfig.payCheck.enabled = false;
                //达到健康提示年龄，且开关是打开的
                if (age < 18 && AppConfig.show_health_tips == 1) {
                    // Shown only when age is under 18 and show_health_tips equals 1. For example,
                    // age 16 with the switch on shows it, but age 18 does not.
                    DialogActivity.showHealthDialog(fragment.getActivity());
                }
                AppConfig.rechargeLimit = rechargeLimit;
                AppInitializer.getInstance().setGameDuration(fragment.getActivity(), gameDuration);
            }
        }

        //展示红包
        @JavascriptInterface
        public void showCoupon(String data) {
            LogUtils.logInfoWithTag("kk", data);
            // Does nothing unless useVoucher is set. Empty data gives a null list; otherwise the
            // JSON is parsed into Coupon objects. The dialog is then shown from the main-looper
            // handler.
            if (AppConfig.useVoucher) {
                List<Coupon> list = null;
                if (!TextUtils.isEmpty(data)) {
                    list = AppUtils.parseJsonList(data, Coupon.class);
                }
                final List<Coupon> coupons = list;
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CouponDialogFragment.showDialog(null, coupons, null, fragment.getFragmentManager(), new CouponCallback(CFJavaScriptInterface.this));
                    }
                });
            }

        }


        //设置Webcache
        @JavascriptInterface
        public void setAppCache(String json) {
            // Stores each top-level key of the JSON object as a string under the "web_info" group.
            // For example, {"a":"1","b":"2"} writes two entries. Malformed JSON is caught.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    Iterator<String> iterator = object.keys();
                    String key = null;
                    String value = null;

                    while (iterator.hasNext()) {
                        key = iterator.next();
                        value = object.getString(key);
                        fragment.preferences.putString("web_info", key, value);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //获取Webcache
        @JavascriptInterface
        public String getAppCache(String key) {
            // Reads back a value that setAppCache stored in the same group.
            return fragment.preferences.getString("web_info", key);
        }

        //设置实名认证状态
        @JavascriptInterface
        public void setValidator(boolean isAddiction) {
            Log.v("kk", "userwebfragment:" + isAddiction);
            // The single-argument form acts only on true. It disables the login and register
            // checks but, unlike the four-argument form, leaves the pay check as it is. It also
            // turns off the countdown and, when guestingStatus is 1, stops the guest delay and
            // sets the status to 2.
            if (isAddiction) {//是防沉迷的,重置走验证码开关
                AppConfig.validateConfig.loginCheck.enabled = false;
                AppConfig.validateConfig.registerCheck.enabled = false;
                AppConfig.countDownSwitch = false;
                if(AppConfig.guestingStatus==1){
                    SjyxSDK.getInstance().stopGuestDealy();
                    AppConfig.guestingStatus = 2;
                }
            }
        }

        //设置绑卡的状态
        @JavascriptInterface
        public void setBundMobile(boolean mobile) {
            // A true value clears AppConfig.bund_mobile; false leaves it unchanged.
            if (mobile) {
                AppConfig.bund_mobile = false;
            }
        }

        @JavascriptInterface
        public void toBind() {
            // Dialog and page work from the next three calls is posted to the main-looper handler
            // because bridge calls arrive off the UI thread.
            fragment.handler.post(new ShowDialogTask(this));
        }

        @JavascriptInterface
        public void toSetPsw() {
            fragment.handler.post(new SetPasswordTask(this));
        }

        @JavascriptInterface
        public void openAppPage(String pageName) {
            LogUtils.logDebug("---------openAppPage：" + pageName);
            fragment.handler.post(new OpenAppPageTask(this, pageName));
        }
    }

    /**
     * Keeps navigation inside the WebView for local and own-domain pages, hands other links to
     * outside apps, and performs the first-page tab jump.
     */
    public static class SjWebViewClient extends WebViewClient {

        final UserWebfragmentV2 fragment;

        public SjWebViewClient(UserWebfragmentV2 fragment) {
            this.fragment = fragment;
        }

        //页面加载完成后跳转到对应tab
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished page is recorded for GobackHelper, not only the first.
            fragment.goback.recordUrl(url);//回退的地址
            // Runs once. It re-reads the tab argument, calls jumpToTab so the page shows that tab,
            // then sets the WebView visible.
            if (!fragment.isFirstLoad) {//首次加载
                if (fragment.getArguments() != null && !TextUtils.isEmpty(fragment.getArguments().getString("tab")))
                    fragment.tab = fragment.getArguments().getString("tab");
                fragment.jumpToTab(fragment.tab);
                fragment.isFirstLoad = true;
                fragment.webView.setVisibility(View.VISIBLE);
            }

        }

        //拦截指定地址
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("kk", "" + url);
            // GobackHelper gets the first chance; when it handles the URL, its true result is
            // returned as-is.
            boolean isAction = fragment.goback.handleUrl(url);//判断是跳转的地址
            if (!isAction) {//不是一个跳转的地址
                // An empty URL falls back to the default behaviour.
                if (TextUtils.isEmpty(url)) { //也不是一个网址
                    isAction = super.shouldOverrideUrlLoading(view, url);
                } else if (url.endsWith(".apk")) {   //如果是该文件结尾
                    // A .apk link starts a download and then returns false, leaving the load to
                    // the WebView.
                    fragment.toast("开始下载...");
                    AppUtils.downloadApk(fragment.getActivity(), url);
                    isAction = false;
                } else if (url.startsWith(FILE_HEAD) || ApiManager.getInstance().isOwnUrl(url)) {
                    view.loadUrl(url);
                    isAction = true;
                } else {    //其他网站交给外部浏览器，不在带有接口的页面里打开
                    try {
                        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any other link is sent to an outside app and consumed even if starting it
                    // failed.
                    isAction = true;
                }
            }
            return isAction;
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so pages with certificate errors do not display.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors are only logged; the default handling still runs afterwards.
            LogUtils.logError(error);
            super.onReceivedError(view, request, error);
        }
    }
}
