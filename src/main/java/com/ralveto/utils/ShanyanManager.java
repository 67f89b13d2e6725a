/*
 * Runs phone-number one-key login or phone binding through the Shanyan SDK's OneKeyLoginManager
 * and reports each outcome to one static callback. init must run first: it stores the context and
 * appId, starts the SDK, prefetches phone info, and sets hasShanyan only if none of that throws.
 * Each permission method resets the shared static texts and the isBind flag, then goAuth installs
 * a UI config and opens the auth page. When the SDK returns code 1000, dataProcessing pulls out
 * the token and, 2 s later, goLogin or goBind posts it to the backend through ApiClient3. Results
 * reach the caller as onSucceed, onFail with a TYPE_ code, or onState, and onFailToAutoRegister
 * also closes the auth page.
 */
package com.ralveto.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveto.config.AppConfig;
import com.ralveto.config.Constants;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.ApiManager;
import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ShanyanManager {

    /**
     * Bound to the main looper, so the delayed login or bind started in dataProcessing runs on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true only when init finishes SDK init and preInit without an Exception or
     * NoClassDefFoundError. While it is false, both permission methods report
     * TYPE_TO_AUTO_REGISTER at once and open no page.
     */
    private boolean hasShanyan = false;
    /**
     * Static and replaced by each permission call, so only the most recent caller hears results.
     * Every use checks it for null first.
     */
    public static ShanyanCallback callback;
    /**
     * Shanyan app id stored by init. dataProcessing passes it as the appId argument of goLogin and
     * goBind.
     */
    String appId;
    /**
     * Set only by init. The UI configs, the toasts in goBind and pushOpenEvent all read it, so
     * init must run before any other call.
     */
    Context context;

    /**
     * Labels of the two privacy links in both UI configs. The constructor swaps both when
     * Constants.platform is "sijiu".
     */
    String agreement = "用户协议";
    String privacy = "隐私条款";

    /**
     * Sent as the version argument of every login and bind request.
     */
    public final static String SHANYAN_VER = "2.3.1.4";

    /**
     * These texts are static and both permission methods overwrite them, so the last call decides
     * what the next built UI config shows. FAIL_TIPS is also the message passed to onFail on
     * failure, and it is empty in bind mode.
     */
    public static String FAIL_TIPS = "手机号一键登录失败，您将以游客身份登录";
    public static String OTHER_TIPS = "其它方式登录>>";
    public static String PHONE_TIPS = "本机号码登录";
    public static String BUTTON_TEXT = "一键登录";
    public static String NAV_TEXT = "";

    /**
     * Passed to setLogoHidden in both UI configs. Both permission methods set it to false.
     */
    private boolean logoHinden = false;

    /**
     * onFail carries TYPE_TO_AUTO_REGISTER, TYPE_OTHER_ or TYPE_TO_AUTO_REGISTER_NOT_FINISH.
     * onState carries TYPE_OTHER_, TYPE_ONE_KEY, TYPE_OPEN_PAGE, TYPE_OPEN_PAGE_FAIL or
     * TYPE_CLOSE_SHANYAN.
     */
    public static final int TYPE_TO_AUTO_REGISTER = 1;
    public static final int TYPE_OTHER_ = 2;
    public static final int TYPE_ONE_KEY = 3;
    public static final int TYPE_OPEN_PAGE = 4;
    public static final int TYPE_OPEN_PAGE_FAIL = 5;
    public static final int TYPE_CLOSE_SHANYAN = 6;

    /**
     * 是否是绑定手机
     */
    boolean isBind = false;

    /**
     * 进入后未处理，没有finish一键登录弹框
     */
    public static final int TYPE_TO_AUTO_REGISTER_NOT_FINISH = 7;

    /**
     * Read only when the bind tip view is built, and both UI configs add that view with visibility
     * GONE.
     */
    public static String BIND_TIPS_TEXT = "*为了您的账号安全，请绑定手机，绑定后手机号可作为平台账号使用，换绑手机平台账号也不会改变";

    /**
     * The holder class is initialized on first access, and JVM class-initialization rules make
     * that creation happen once even when several threads call this.
     */
    public static ShanyanManager getInstance() {
        return Instance.instance;
    }

    /**
     * Package-private, so other code goes through getInstance.
     */
    ShanyanManager() {
        if ("sijiu".equals(Constants.platform)) {
            agreement = "49You用户协议";
            privacy = "49You隐私条款";
        }
    }

    private static class Instance {
        private static ShanyanManager instance = new ShanyanManager();
    }

    /**
     * onSucceed gets the parsed login response after a one-key login, and null after a successful
     * bind.
     */
    public interface ShanyanCallback {
        void onSucceed(ApiResponse<LoginResult> result);

        void onFail(int type, String msg);

        /**
         * 状态回调
         */
        void onState(int type, String code, String msg);
    }

    /**
     * The InitListener ignores its status code, so hasShanyan reflects only that nothing was
     * thrown, not the result the SDK reported.
     */
    public void init(Context context, String appId, String secret) {
        this.context = context;
        this.appId = appId;
        try {
            OneKeyLoginManager.getInstance().init(context, appId, new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                }
            });
            preInit();
            hasShanyan = true;
        } catch (Exception e) {
            LogUtils.logInfo("init Exception " + e);
            hasShanyan = false;
        } catch (NoClassDefFoundError e) {
            LogUtils.logInfo("init NoClassDefFoundError " + e);
            hasShanyan = false;
        }
    }

    /**
     * Login mode. Calls without a successful init fall through to onFailToAutoRegister("").
     */
    public void permissionForAuth(Context context, ShanyanCallback callback) {
        this.callback = callback;
        // The texts are reset on every call because a bind call before this one would have left
        // its own values in these static fields.
        FAIL_TIPS = "手机号一键登录失败，您将以游客身份登录";
        OTHER_TIPS = "其它方式登录>>";
        PHONE_TIPS = "本机号码登录";
        BUTTON_TEXT = "一键登录";
        NAV_TEXT = "";
        logoHinden = false;
        isBind = false;
        if (hasShanyan) {
            LogUtils.logVerbose("permissionForAuth hasShanyan");
            goAuth(false);
        } else {
            LogUtils.logVerbose("onFailToAutoRegister");
            onFailToAutoRegister("");
        }
    }


    /**
     * Bind mode. FAIL_TIPS becomes empty, so bind failures reach onFail with an empty message.
     */
    public void permissionForAuthBind(final Context context, ShanyanCallback callback) {
        this.callback = callback;
        FAIL_TIPS = "";
        OTHER_TIPS = "其它方式绑定>>";
        PHONE_TIPS = "本机号码";
        BUTTON_TEXT = "手机号一键绑定";
        NAV_TEXT = "手机登记";
        logoHinden = false;
        isBind = true;
        if (hasShanyan) {
            LogUtils.logVerbose("permissionForAuth hasShanyan");
            goAuth(true);
        } else {
            LogUtils.logVerbose("onFailToAutoRegister");
            onFailToAutoRegister("");
        }
    }

    /**
     * The UI config has to be installed before openLoginAuth so the page shows the texts just set.
     * Two listeners split the work: the first reports whether the page opened, the second delivers
     * the login token.
     */
    private void goAuth(final boolean isBind) {
        setLogUIConfig();
        try {
            OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String result) {
                    // Only 1000 counts as opened. Any other code reports TYPE_TO_AUTO_REGISTER,
                    // which also closes the page, and then TYPE_OPEN_PAGE_FAIL with the SDK's code
                    // and text.
                    if (code != 1000) {
                        onFailToAutoRegister(FAIL_TIPS);
                        onState(TYPE_OPEN_PAGE_FAIL, "" + code, result);
                    } else {
                        onState(TYPE_OPEN_PAGE);
                        // After the page opens, a fire-and-forget analytics request goes out. It
                        // does not affect the flow.
                        pushOpenEvent(context);
                    }
                    Log.e("VVV", "getAuthCode=" + code + "result=" + result);
                }
            }, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int code, final String result) {
                    // isBind here is goAuth's parameter, captured when the page was opened, not
                    // the field.
                    dataProcessing(code, result, isBind);

                }
            });
        } catch (Exception e) {
            // Errors from opening the page are only logged, and no callback is made.
            LogUtils.logInfo("goAuth Exception " + e);
        } catch (NoClassDefFoundError e) {
            LogUtils.logInfo("goAuth NoClassDefFoundError " + e);
        }
    }

    /**
     * Example: code 1000 with result {"token":"abc"} reports TYPE_ONE_KEY, then 2000 ms later
     * calls goLogin(appId, "abc", SHANYAN_VER, ...) or goBind. A result that is not JSON throws
     * and goes to onFailToAutoRegister(FAIL_TIPS). A missing token field makes optString return
     * "", and the request still goes out.
     */
    final void dataProcessing(int code, final String result, boolean isBind) {
        Log.e("VVV", "code=" + code + "result====" + result);
        if (code == 1000) {
            onState(TYPE_ONE_KEY);
            try {
                JSONObject json = new JSONObject(result);
                final String token = json.optString("token");
                // The Runnable is posted on the main-looper handler, so the request starts on the
                // UI thread 2 s after the token arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isBind) {
                            // SHANYAN_VER goes into the parameter named version, leaving appKey,
                            // os, transId, unmaskedphone and extend empty.
                            goBind(appId, token, SHANYAN_VER, "", "", "", "", "");
                        } else {
                            goLogin(appId, token, SHANYAN_VER, "", "", "", "", "");
                        }
                    }
                }, 2000);

            } catch (Exception e) {
                onFailToAutoRegister(FAIL_TIPS);
            }
        } else {
            onFailToAutoRegister(FAIL_TIPS);
        }
    }

    /**
     * AppConfig.appId identifies this app to the backend, while the appId parameter is the Shanyan
     * id. Both go into the params map along with the token and AppConfig.ver_id.
     */
    final void goLogin(String appId, String token, String version,
                       String appKey, String os, String transId,
                       String unmaskedphone, String extend) {
        HashMap paramsMap = RequestParams.buildLoginParams(context, AppConfig.appId, appId,
                token, version, appKey, os, transId, unmaskedphone, extend, AppConfig.ver_id);
        ApiClient3.getInstance().oneKeyLogin(AppConfig.appId + "", AppConfig.appKey, paramsMap)
                .subscribe(
                        new ResultSubscriber<LoginResult>(AppConfig.appKey, null) {
                            @Override
                            public void onNext(ApiResponse<LoginResult> result) {
                                // Success or failure of the response is decided in loginResult.
                                loginResult(result);
                            }

                            @Override
                            public void networkError(IOException exception) {
                                super.networkError(exception);
                            }

                            @Override
                            public void onCompleted() {
                                LogUtils.logInfo("onCompleted");

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A transport or parse failure closes the page and reports
                                // TYPE_TO_AUTO_REGISTER with FAIL_TIPS.
                                LogUtils.logException(new Exception(e));
                                onFailToAutoRegister(FAIL_TIPS);
                            }
                        });
    }

    /**
     * Binding needs a valid logged-in user. Otherwise it returns without a callback and without
     * closing the auth page.
     */
    final void goBind(String appId, String token, String version,
                      String appKey, String os, String transId,
                      String unmaskedphone, String extend) {
        final UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        if (!UserManager.getInstance().isValidUser(userInfo)) {
            return;
        }
        HashMap paramsMap = RequestParams.buildBindParams(context, userInfo.uid,
                AppConfig.appId, appId, token, version, appKey,
                os, transId, unmaskedphone, extend, AppConfig.ver_id);
        ApiClient3.getInstance().oneKeyBind(userInfo.uid, AppConfig.appId + "", AppConfig.appKey, paramsMap)
                .subscribe(
                        new ResultSubscriber<Object>(AppConfig.appKey, null) {
                            @Override
                            public void onNext(ApiResponse<Object> result) {
                                LogUtils.logError("onNext");
                                // On success, AppConfig.bund_mobile is cleared, the caller gets
                                // onSucceed(null) and the page is closed, in that order. The
                                // server message is then shown as a toast if it has one.
                                if (result.isSuccess()) {
                                    LogUtils.logError("onNext result true");
                                    AppConfig.bund_mobile = false;
                                    if (callback != null) callback.onSucceed(null);
                                    OneKeyLoginManager.getInstance().finishAuthActivity();
                                    if (!TextUtils.isEmpty(result.getMessage()))
                                        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    LogUtils.logError("onNext result false");
                                    if (!TextUtils.isEmpty(result.getMessage()))
                                        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                    // The server message is shown first, then
                                    // TYPE_TO_AUTO_REGISTER is reported and the page is closed.
                                    onFailToAutoRegister(FAIL_TIPS);
                                }
                            }

                            @Override
                            public void networkError(IOException exception) {
                                super.networkError(exception);
                            }

                            @Override
                            public void onCompleted() {
                                LogUtils.logInfo("onCompleted");

                            }

                            @Override
                            public void onError(Throwable e) {
                                String content = e.getMessage();
                                // An error whose message contains this exact text counts as a
                                // successful bind and takes the same steps as the onNext success
                                // path, minus the toast.
                                if (content != null && content.contains("Unexpected response: OK code: 200")) {
                                    LogUtils.logError("onNext result true");
                                    AppConfig.bund_mobile = false;
                                    if (callback != null) callback.onSucceed(null);

                                    // Like the onNext success path, this path closes the auth
                                    // page itself.
                                    try {
                                        OneKeyLoginManager.getInstance().finishAuthActivity();
                                    } catch (Exception e1) {
                                        LogUtils.logInfo("onFailToAutoRegister Exception " + e1);
                                    } catch (NoClassDefFoundError e1) {
                                        LogUtils.logInfo("onFailToAutoRegister NoClassDefFoundError " + e1);
                                    }
                                } else {
                                    LogUtils.logException(new Exception(e));
                                    onFailToAutoRegister(FAIL_TIPS);
                                }
                            }
                        });
    }

    /**
     * Always installs the portrait config. If building it throws, the error is only logged and
     * goAuth still opens the page.
     */
    private void setLogUIConfig() {
        try {
            //竖屏样式
            ShanYanUIConfig shanYanUIConfig = getPortraitUiConfig(context);
            OneKeyLoginManager.getInstance().setAuthThemeConfig(shanYanUIConfig);

        } catch (Exception e) {
            LogUtils.logInfo("setLogUIConfig Exception " + e);
        } catch (NoClassDefFoundError e) {
            LogUtils.logInfo("setLogUIConfig NoClassDefFoundError " + e);
        }
    }

    /**
     * Builds five custom views. The number label and the other-methods link are visible. The bind
     * tip, close icon and nav text are added with visibility GONE. The static texts are read now,
     * so this must run after a permission method has set them.
     */
    private ShanYanUIConfig getPortraitUiConfig(final Context context) {
        //创建自定义控件 授权页底部自定义文字
        TextView bindTipsText = new TextView(context);
        bindTipsText.setText(BIND_TIPS_TEXT);
        bindTipsText.setTextColor(0xff666666);
        bindTipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        RelativeLayout.LayoutParams bindTipsLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Custom-view margins are converted from dp to pixels through AppUtils.dpToPx. Example:
        // 304 dp puts the bind tip below the 130-offset button area.
        bindTipsLayoutParams.setMargins(
                AppUtils.dpToPx(context, 13),
                AppUtils.dpToPx(context, 304), AppUtils.dpToPx(context, 13), 0);
        bindTipsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bindTipsText.setLayoutParams(bindTipsLayoutParams);


        TextView navTextView = new TextView(context);
        navTextView.setText(NAV_TEXT);
        navTextView.setTextColor(0xFF333333);
        navTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams navTextLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        navTextLayoutParams.setMargins(
                0, AppUtils.dpToPx(context, 13),
                0, 0);
        navTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        navTextView.setLayoutParams(navTextLayoutParams);


        ImageView closeView = new ImageView(context);
        closeView.setImageResource(MResources.getDrawableId(context, "sj_shanyan_close"));
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.setMargins(
                0, AppUtils.dpToPx(context, 13), AppUtils.dpToPx(context, 13), 0);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeView.setLayoutParams(closeLayoutParams);

        // These three views stay in the config but take no space and get no clicks while GONE.
        bindTipsText.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
        navTextView.setVisibility(View.GONE);


        TextView numberView = new TextView(context);
        numberView.setText(PHONE_TIPS);
        numberView.setTextColor(0xFF4C4C4C);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams numberLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The 70 dp top margin and CENTER_HORIZONTAL place the label centered above the number
        // field, which setNumFieldOffsetY puts at 90.
        numberLayoutParams.setMargins(0, AppUtils.dpToPx(context, 70), 0, 0);
        numberLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        numberView.setLayoutParams(numberLayoutParams);

        TextView otherMobile = new TextView(context);

        otherMobile.setText(OTHER_TIPS);
        otherMobile.setTextColor(0xFFA6A6A6);
        otherMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams otherMobileLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A 170 dp top margin puts the link below the button, which has offset 130 and height 30.
        otherMobileLayoutParams.setMargins(0, AppUtils.dpToPx(context, 170), 0, 0);
        otherMobileLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherMobile.setLayoutParams(otherMobileLayoutParams);


        //授权页UI配置
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, 280, 250, 0, 0, false)
                .setAuthBGImgPath(context.getResources().getDrawable(
                        context.getResources().getIdentifier("sj_shanyan_dialog", "drawable", context.getPackageName())))//弹框样式背景图片
                .setNavColor(0xffffffff)//导航栏背景
                .setNavText(NAV_TEXT)//导航栏文字
                .setNavTextColor(0xff080808)//导航栏文字颜色
                .setNavReturnImgPath(context.getResources().getDrawable(
                        context.getResources().getIdentifier("cf_back", "drawable", context.getPackageName())))//导航栏返回图标
                .setAuthNavHidden(true)//隐藏授权页导航栏
                .setLogoImgPath(context.getResources().getDrawable(
                        context.getResources().getIdentifier("cf_logo_min", "drawable", context.getPackageName())))//logo图片
                .setLogoWidth(93)//logo的宽度
                .setLogoHeight(32)//logo的高度
                .setLogoOffsetY(30)//logo相对导航栏顶部的距离
                .setLogoHidden(logoHinden)//是否隐藏logo
                .setNumberColor(0xFF4C4C4C)//号码字体颜色
                .setNumFieldOffsetY(90)//本机号码栏相对导航栏顶部的距离
                .setNumberSize(16)//字号
                .setLogBtnText(BUTTON_TEXT)//文字
                .setLogBtnTextColor(0xffffffff)//文字颜色
                .setLogBtnImgPath(context.getResources().getDrawable(
                        context.getResources().getIdentifier("cf_normal_btn_bg", "drawable", context.getPackageName())))//背景色
                .setLogBtnOffsetY(130)//相对导航栏顶部的距离
                .setLogBtnWidth(246)//宽度
                .setLogBtnHeight(30)//按钮高度
                .setLogBtnTextSize(15)//字号
                .setAppPrivacyOne(agreement, AppConfig.AGREEMENT)//第一协议及url
                .setAppPrivacyTwo(privacy, AppConfig.PRIVACY)//第二协议及url
                .setAppPrivacyColor(0xff666666, 0xFFFF5A00)//默认文字颜色与协议文字颜色
                .setPrivacyTextSize(8)//协议字号
                .setPrivacyOffsetX(15)//协议相对父布局左右间距
                .setPrivacyOffsetBottomY(30)//协议相对父布局底部的距离
                .setCheckBoxHidden(true)//隐藏复选框
                .setPrivacyState(true)//复选框默认状态
                .setSloganTextColor(0xFF4C4C4C)//设置slogan字体颜色
                .setSloganOffsetY(100)//slogan相对导航栏底部的距离
                .setSloganHidden(true)//true为隐藏，false为显示
                .addCustomView(numberView, false, false, null)
                .addCustomView(otherMobile, true, false, new ShanYanCustomInterface() {
                    // Clicking the link fires onFail or onFailToAutoRegisterNotFinish before
                    // onState(TYPE_OTHER_), so a caller sees the failure type first.
                    @Override
                    public void onClick(Context context, View view) {
                        // In the bind flow the auth page stays open and
                        // TYPE_TO_AUTO_REGISTER_NOT_FINISH is reported. In the login flow the page
                        // is closed with TYPE_OTHER_: the caller opens its other login page.
                        if (isBind) {
                            onFailToAutoRegisterNotFinish("");
                        } else if (callback != null) {
                            callback.onFail(TYPE_OTHER_, "");
                        }
                        onState(TYPE_OTHER_);
                    }
                })
                .addCustomView(closeView, true, false, new ShanYanCustomInterface() {
                    // The close icon reports TYPE_TO_AUTO_REGISTER with an empty message and
                    // closes the page, then reports TYPE_CLOSE_SHANYAN.
                    @Override
                    public void onClick(Context context, View view) {
                        onFailToAutoRegister("");
                        onState(TYPE_CLOSE_SHANYAN);
                    }
                })
                .addCustomView(bindTipsText, false, false, null).addCustomView(navTextView, false, false, null)
                .build();
        return uiConfig;
    }


    /**
     * Same views, listeners and texts as the portrait config, but on a 448 by 260 dialog with
     * different offsets.
     */
    private ShanYanUIConfig getLandscapeUiConfig(final Context context) {

        //创建自定义控件 授权页底部自定义文字
        TextView bindTipsText = new TextView(context);
        bindTipsText.setText(BIND_TIPS_TEXT);
        bindTipsText.setTextColor(0xff666666);
        bindTipsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        RelativeLayout.LayoutParams bindTipsLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bindTipsLayoutParams.setMargins(
                AppUtils.dpToPx(context, 13),
                AppUtils.dpToPx(context, 193), AppUtils.dpToPx(context, 13), 0);
        bindTipsLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bindTipsText.setLayoutParams(bindTipsLayoutParams);


        TextView navTextView = new TextView(context);
        navTextView.setText(NAV_TEXT);
        navTextView.setTextColor(0xFF333333);
        navTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        RelativeLayout.LayoutParams navTextLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        navTextLayoutParams.setMargins(
                0, AppUtils.dpToPx(context, 13),
                0, 0);
        navTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        navTextView.setLayoutParams(navTextLayoutParams);


        ImageView closeView = new ImageView(context);
        closeView.setImageResource(MResources.getDrawableId(context, "sj_shanyan_close"));
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.setMargins(
                0, AppUtils.dpToPx(context, 13), AppUtils.dpToPx(context, 13), 0);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeView.setLayoutParams(closeLayoutParams);

        bindTipsText.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
        navTextView.setVisibility(View.GONE);


        TextView numberView = new TextView(context);
        numberView.setText(PHONE_TIPS);
        numberView.setTextColor(0xFF4C4C4C);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams numberLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Unlike portrait, the label is placed by fixed left and top margins of 138 dp and 118 dp
        // instead of being centered, to sit beside the number field at X offset 204.
        numberLayoutParams.setMargins(AppUtils.dpToPx(context, 138), AppUtils.dpToPx(context, 118), 0, 0);
        numberView.setLayoutParams(numberLayoutParams);

        TextView otherMobile = new TextView(context);

        otherMobile.setText(OTHER_TIPS);
        otherMobile.setTextColor(0xFFA6A6A6);
        otherMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        RelativeLayout.LayoutParams otherMobileLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherMobileLayoutParams.setMargins(0, AppUtils.dpToPx(context, 203), 0, 0);
        otherMobileLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherMobile.setLayoutParams(otherMobileLayoutParams);


        // Compared with portrait: a wider dialog, setNumFieldOffsetX(204), a 335-wide button at
        // offset 150 with text size 14, and the privacy text 8 from the bottom instead of 30.
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .setDialogTheme(true, 448, 260, 0, 0, false)
                .setAuthBGImgPath(context.getResources().getDrawable(
                        context.getResources().getIdentifier("sj_shanyan_dialog", "drawable", context.getPackageName())))//弹框样式背景图片
                .setNavColor(0xffffffff)//导航栏背景
                .setNavText(NAV_TEXT)//导航栏文字
                .setNavTextColor(0xff080808)//导航栏文字颜色
                .setNavReturnImgPath(context.getResources().getDrawable(
                        context.getResources().getIdentifier("cf_back", "drawable", context.getPackageName())))//导航栏返回图标
                .setAuthNavHidden(true)//隐藏授权页导航栏
                .setLogoImgPath(context.getResources().getDrawable(
                        context.getResources().getIdentifier("cf_logo_min", "drawable", context.getPackageName())))//logo图片
                .setLogoWidth(93)//logo的宽度
                .setLogoHeight(32)//logo的高度
                .setLogoOffsetY(25)//logo相对导航栏顶部的距离
                .setLogoHidden(logoHinden)//是否隐藏logo
                .setNumberColor(0xFF4C4C4C)//号码字体颜色
                .setNumFieldOffsetY(118)//本机号码栏相对导航栏顶部的距离
                .setNumberSize(16)//字号
                .setNumFieldOffsetX(204)//相对父布局左右间距
                .setLogBtnText(BUTTON_TEXT)//文字
                .setLogBtnTextColor(0xffffffff)//文字颜色
                .setLogBtnImgPath(context.getResources().getDrawable(
                        context.getResources().getIdentifier("cf_normal_btn_bg", "drawable", context.getPackageName())))//背景色
                .setLogBtnOffsetY(150)//相对导航栏顶部的距离
                .setLogBtnWidth(335)//宽度
                .setLogBtnHeight(30)//按钮高度
                .setLogBtnTextSize(14)//字号
                .setAppPrivacyOne(agreement, AppConfig.AGREEMENT)//第一协议及url
                .setAppPrivacyTwo(privacy, AppConfig.PRIVACY)//第二协议及url
                .setPrivacyTextSize(8)//协议字号
                .setAppPrivacyColor(0xff666666, 0xFFFF5A00)//默认文字颜色与协议文字颜色
                .setPrivacyOffsetBottomY(8)//协议相对父布局底部的距离
                .setCheckBoxHidden(true)//隐藏复选框
                .setPrivacyState(true)//复选框默认状态
                .setSloganTextColor(0xFF4C4C4C)//设置slogan字体颜色
                .setSloganOffsetY(260)//slogan相对其父布局底部的距离
                .setSloganHidden(true)//true为隐藏，false为显示
                .addCustomView(numberView, false, false, null)
                .addCustomView(otherMobile, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // Same branching as the portrait link: bind mode keeps the page open,
                        // login mode sends TYPE_OTHER_ and leaves closing to the caller.
                        if (isBind) {
                            onFailToAutoRegisterNotFinish("");
                        } else if (callback != null) {
                            callback.onFail(TYPE_OTHER_, "");
                        }
                        onState(TYPE_OTHER_);
                    }
                })
                .addCustomView(closeView, true, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // Same as the portrait close icon: it reports and closes, then sends
                        // TYPE_CLOSE_SHANYAN.
                        onFailToAutoRegister("");
                        onState(TYPE_CLOSE_SHANYAN);
                    }
                })
                .addCustomView(bindTipsText, false, false, null).addCustomView(navTextView, false, false, null)
                .build();

        return uiConfig;
    }

    /**
     * Success needs both isSuccess and non-null data. Otherwise the server's own message, not
     * FAIL_TIPS, goes to onFail with TYPE_TO_AUTO_REGISTER and the page is closed.
     */
    final void loginResult(ApiResponse<LoginResult> result) {
        try {
            LogUtils.logVerbose(result.toString());
            if (result.isSuccess() && result.getData() != null) {
                // The callback runs before the page closes. If the callback throws, the catch
                // below logs it and finishAuthActivity is skipped.
                if (callback != null) callback.onSucceed(result);
                OneKeyLoginManager.getInstance().finishAuthActivity();
            } else {
                onFailToAutoRegister(result.getMessage());
            }

        } catch (Exception e) {
            LogUtils.logInfo("loginResult Exception " + e);
        } catch (NoClassDefFoundError e) {
            LogUtils.logInfo("loginResult NoClassDefFoundError " + e);
        }
    }

    /**
     * Short form for states that carry no SDK code or message, and it sends empty strings for
     * both.
     */
    final void onState(int type) {
        if (callback != null) {
            callback.onState(type, "", "");
        }
    }

    final void onState(int type, String code, String msg) {
        if (callback != null) {
            callback.onState(type, code, msg);
        }
    }


    /**
     * Reports type 7 but leaves the auth page open, unlike onFailToAutoRegister.
     */
    final void onFailToAutoRegisterNotFinish(String msg) {
        if (callback != null) callback.onFail(TYPE_TO_AUTO_REGISTER_NOT_FINISH, msg);
    }

    /**
     * The callback fires before the page closes. The close is wrapped because this also runs when
     * hasShanyan is false, when the SDK may be missing or not started.
     */
    final void onFailToAutoRegister(String msg) {
        if (callback != null) callback.onFail(TYPE_TO_AUTO_REGISTER, msg);
        try {
            OneKeyLoginManager.getInstance().finishAuthActivity();
        } catch (Exception e) {
            LogUtils.logInfo("onFailToAutoRegister Exception " + e);
        } catch (NoClassDefFoundError e) {
            LogUtils.logInfo("onFailToAutoRegister NoClassDefFoundError " + e);
        }
    }


    /**
     * Asks the SDK for phone info right after init, ahead of opening the page. The result is
     * ignored, and errors are only logged.
     */
    private static void preInit() {
        try {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                }
            });
        } catch (Exception e) {
            LogUtils.logInfo("preInit Exception " + e);
        } catch (NoClassDefFoundError e) {
            LogUtils.logInfo("preInit NoClassDefFoundError " + e);
        }

    }

    /**
     * Sends a GET to the base URL plus sdk/Collect/shanyanOpen with URL-encoded appId, ver and
     * udid. Example: appId 12 and ver_id "3" give "...shanyanOpen?appId=12&ver=3&udid=<udid>&",
     * keeping the trailing '&'. The call is enqueued on OkHttp's own threads, and any exception
     * while building it, including a null value passed to URLEncoder.encode, is caught and logged.
     */
    public static void pushOpenEvent(Context context) {
        if (context == null) return;
        final StringBuilder sb = new StringBuilder(ApiManager.getInstance().getBaseUrl() + "sdk/Collect/shanyanOpen?");
        DeviceIds di = new DeviceIds(context);
        try {
            sb.append("appId=").append(URLEncoder.encode(AppConfig.appId + "", "UTF-8")).append("&");
            sb.append("ver=").append(URLEncoder.encode(AppConfig.ver_id, "UTF-8")).append("&");
            sb.append("udid=").append(URLEncoder.encode(di.getUdid(), "UTF-8")).append("&");
            Log.i("kk", "url is " + sb.toString());
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(sb.toString())
                    .build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("kk", "sendUrl is " + sb.toString() + ",exception is " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole body into memory for the log line.
                    Log.i("kk", "sendUrl is " + sb.toString() + ",response " + response.body().string());
                    response.body().close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("kk", "sendUrl err is " + e.getMessage());
        }
    }
}
