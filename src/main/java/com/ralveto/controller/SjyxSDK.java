/*
 * A singleton front end that a game calls on the main thread to initialise the SDK, log in, pay,
 * report role events, forward activity lifecycle calls and run guest-time and real-name checks.
 * Most public calls pass through to MemoryManager and then start an SDK activity, send a network
 * report, or post a Message to the main-looper handler, whose SdkMessageHandler shows the matching
 * prompt later. Shared state lives in static AppConfig fields and static listeners, so call order
 * matters. initInterface must finish before login, because login checks AppConfig.isInit.
 * handleLoginResult fills AppConfig before the role reports and guest countdown read it.
 * startGuestCountdown and stopGuestDealy work as a pair that accumulates play time in preferences.
 */
package com.ralveto.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralveto.analysis.AnalysisImpl;
import com.ralveto.analysis.utils.UmengUtils;
import com.ralveto.common.ApiListenerInfo;
import com.ralveto.common.ExitListener;
import com.ralveto.common.InitListener;
import com.ralveto.common.LoginMessageInfo;
import com.ralveto.common.PaymentInfo;
import com.ralveto.common.UserApiListenerInfo;
import com.ralveto.component.LoginAcivity;
import com.ralveto.component.PaymentActivity;
import com.ralveto.component.PermissionActivity;
import com.ralveto.component.UpdateNaticeLogic;
import com.ralveto.component.UserActicity;
import com.ralveto.config.AppConfig;
import com.ralveto.config.Constants;
import com.ralveto.config.UserCenterConfig;
import com.ralveto.module.init.InitHelper;
import com.ralveto.module.point.FloatViewManager;
import com.ralveto.pay.CfPaymentInfo;
import com.ralveto.push.PushClient;
import com.ralveto.remote.ApiClient;
import com.ralveto.remote.ApiManager;
import com.ralveto.remote.UserApiClient;
import com.ralveto.remote.bean.ExtraInfo;
import com.ralveto.remote.bean.InitDao;
import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.user.LoginInfo;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.AppInitializer;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.EventReporter;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MemoryManager;
import com.ralveto.utils.MetaDataReader;
import com.ralveto.utils.OrderDao;
import com.ralveto.utils.PVStatistics;
import com.ralveto.utils.PreferenceHelper;
import com.ralveto.wight.DownloadBoxDialog;
import com.ralveto.wight.ExchangeCodeDialog;
import com.ralveto.wight.ExitDialog;
import com.ralveto.wight.LimitTipsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SjyxSDK {

    /**
     * Handler message codes. The login failure path posts MSG_LOGIN_RESULT, while a successful
     * login posts code 1. The 4910xx codes select the prompts handled by SdkMessageHandler.
     */
    public static final int MSG_LOGIN_RESULT = 49001;
    public static final int MSG_NOTICE = 491001;
    public static final int MSG_USER_HINT = 491002;
    public static final int MSG_IDENTIFY_PROMPT = 491003;
    public static final int MSG_BIND_PROMPT = 491004;
    public static final int MSG_PSW_PROMPT = 491005;
    public static final int MSG_PRIVATE = 491006;
    public static final int MSG_IDENTIFY_RESULT = 491007;
    public static final int MSG_VISITOR_LIMIT = 491008;
    public static final int MSG_COUNTDOWN = 491009;
    /**
     * Static, so the most recent login or payment call decides which listener later results reach.
     * payment(Act, CfPaymentInfo, listener) overwrites the listener that login stored.
     */
    static ApiListenerInfo apiListener;
    static ApiListenerInfo identifyListener;
    static UserApiListenerInfo userListener;

    public static final int DIALOG_NIGHT_LIMIT = 1;
    public static final int DIALOG_PLAY_TIME_LIMIT = 2;
    /**
     * Used by checkRechargeLimit when the recharge limit is exactly 0. showDialog gives kinds 1
     * and 2 their own tracked dialog; every other kind gets an untracked one.
     */
    public static final int DIALOG_KIND_3 = 3;
    /**
     * Static, so the welcome overlay in startWelcomanie shows at most once per process, not once
     * per activity.
     */
    private static boolean isFirstStart = true;
    /**
     * Checked by reportRoleEvent against the role level string. A levelUp whose level appears in
     * this list also sends reportLevelUp.
     */
    public static List<String> serverIds = new ArrayList<String>();
    /**
     * Last non-zero, non -1 create-role time from reportRoleEvent. It is kept across calls and
     * sent with every later role, server-enter and level-up report.
     */
    public static long lastEventTime = 0L;
    static SjyxSDK instance = null;
    /**
     * Bound to the main looper, so every send(...) runs its prompt on the UI thread whichever
     * thread posted it.
     */
    public Handler handler = new SdkMessageHandler(this, Looper.getMainLooper());
    DialogManager dialogManager = null;
    InitHelper initHelper;
    Activity currentActivity;
    LimitTipsDialog timeDialog;
    private ExitDialog exitDialog;
    private InitListener initListener;
    private ExchangeCodeDialog followDialog;
    private ApiListenerInfo pendingApiListener;
    private LoginInfo loginInfo;
    public static final int CHECK_TYPE_BY_NOTICE = 1;

    /** Exit asked from the user centre. */
    public interface ExitCallback {
        void onNoAdapter();

        void onExit();
    }

    public interface IFollowCallback {
        void onDismiss();
    }

    /**
     * Private: instances come only from getInstance. The dialog manager is given its identify
     * listener here, so it exists before any prompt can be shown.
     */
    private SjyxSDK() {
        dialogManager = new DialogManager();
        dialogManager.setListener(new IdentifyDialogListener(this));
    }

    /**
     * Does nothing until some earlier call (initInterface, initSdk, login or payment) has stored
     * an activity. The dismiss callback is registered before show, so it is in place before the
     * overlay can close.
     */
    private void showProgress(int delayMillis) {
        if (currentActivity != null) {
            AppInitializer.getInstance().setCallback(new DismissCallback(this));
            AppInitializer.getInstance().show(currentActivity, delayMillis);
        }
    }

    /**
     * Sets up the float view and push topics, then MemoryManager, then stores the app id and key
     * in AppConfig, loads saved users, and reads the rh meta-data. initInterface and
     * initRhChange49 both call this before their InitHelper runs, so AppConfig.appId is set when
     * InitHelper starts. A non-Activity context skips the float view and leaves currentActivity as
     * it was.
     */
    private void initSdk(Context context, int appId, String appKey, String agent, Boolean isLandscape, InitListener listener) {
        if (context instanceof Activity) {
            FloatViewManager.getInstance().init((Activity) context);
        }
        PushClient.subscribedTopics(context, appId, AppUtils.getChannel(context));
        MemoryManager.getInstance().init(context, appId, appKey, agent, isLandscape, listener);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        AppConfig.appId = appId;
        AppConfig.appKey = appKey;
        UserManager.getInstance().loadUsers(context);
        initRh(context);
    }

    /**
     * Does nothing when no user is logged in. Otherwise it reports the role event, choosing ctype
     * by action: createRole gives 2, enterServer gives 1, and levelUp or any other action gives 3.
     * A createRole also reports server entry and sets hasCreatedRole. After that, enterServer
     * calls no longer report entry, which stops a new role from being counted twice. The channel
     * parameter is not sent with the request.
     */
    private static void reportRoleEvent(Context context, String channel, String actionType, String roleId, String roleName,
                                        String vipLevel, String serverId, String serverName, String gold, String money, String balance,
                                        long createRoleTime, long addMoneyTime) {
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        if (userInfo != null) {
            // Both 0 and -1 leave lastEventTime unchanged, so later reports reuse the last real
            // create time.
            if (createRoleTime != 0 && createRoleTime != -1) {
                lastEventTime = createRoleTime;
            }
            // 等级必须是数字，否则抛出 NumberFormatException
            Integer.parseInt(vipLevel);
            if ("createRole".equals(actionType)) {
                getInstance().dealyShowFloatTips();
                reportServerEnter(userInfo, context, roleId, roleName, vipLevel, serverId);
                hasCreatedRole = true;
            }
            if ("enterServer".equals(actionType) && !hasCreatedRole) {
                getInstance().dealyShowFloatTips();
                reportServerEnter(userInfo, context, roleId, roleName, vipLevel, serverId);
            }
            String _uid = userInfo.uid;
            String ctype = "3";
            if (actionType.equals("createRole")) {
                ctype = "2";
            } else if (actionType.equals("enterServer")) {
                ctype = "1";
            } else if (actionType.equals("levelUp")) {
                ctype = "3";
            }

            HashMap map = RequestParams.roleEventParams(context, _uid, AppConfig.appId + "", serverId, serverName, roleId, roleName,
                    vipLevel, lastEventTime, addMoneyTime, ctype, gold, money, balance);
            UserApiClient.getInstance().reportRoleInfo(_uid, AppConfig.appId + "", AppConfig.appKey, map).subscribe(new LoginRequestCallback(AppConfig.appKey, AppConfig.EncryptToken));
            // Example: with serverIds holding "10", a levelUp with level "10" sends both the role
            // report and reportLevelUp, while level "11" sends only the role report.
            if ("levelUp".equals(actionType) && serverIds.contains(vipLevel)) {
                reportLevelUp(context, roleId, roleName, vipLevel, serverId, lastEventTime);
            }
        }
    }

    /**
     * Once set by a createRole report it stays true; nothing in this class sets it back to false.
     */
    static boolean hasCreatedRole = false;

    /**
     * On failure, posts a fail result and does nothing else. On success, it copies the login data
     * into AppConfig and saves the account before posting code 1, so the handler and later calls
     * read the new token and settings. It then queues the notice, visitor hints and at most one of
     * the bind, set-password or identify prompts, in that order of priority. A linked result is
     * handled by calling this method again on it. The float config, push uid and order store
     * follow.
     */
    void handleLoginResult(ApiResponse<LoginResult> apiResponse) {
        LoginResult loginResult = null;
        if (apiResponse.isSuccess()) {
            loginResult = apiResponse.getData();
        } else {
            LoginMessageInfo infoLoginFail = new LoginMessageInfo();
            infoLoginFail.setResult("fail");
            infoLoginFail.setMessage(apiResponse.getMessage());
            send(MSG_LOGIN_RESULT, infoLoginFail);
        }
        // Stays null when the call failed or when a successful response carries no data; in both
        // cases none of the steps below run.
        if (loginResult != null) {
            UmengUtils.analysis(UmengUtils.EVENT_TYPE.LOGIN_R, null);
            UserManager.getInstance().onLogin();
            LoginMessageInfo info = new LoginMessageInfo();
            info.setResult(apiResponse.isSuccess() ? "success" : "fail");
            info.setMessage(apiResponse.getMessage());
            info.setUid(loginResult.getUid());
            info.setSign(loginResult.getSign());
            info.setUserName(loginResult.getUserName());
            info.setToken(loginResult.getToken());
            info.setUserType(loginResult.getUserType());
            info.setTimestamp(loginResult.getTimestamp());
            info.setAge(loginResult.age);
            AppConfig.token = loginResult.getToken();
            AppConfig.EncryptToken = loginResult.getEncryptToken();
            AppConfig.userType = loginResult.getUserType();
            AppConfig.isValidate = loginResult.getIsValidate();
            AppConfig.CidToken = loginResult.getCidToken();
            AppConfig.bund_mobile = loginResult.getBundMobile();
            AppConfig.validateConfig = loginResult.validateConfig;
            AppConfig.rechargeLimit = loginResult.rechargeLimit;
            // A login result may come without validateConfig; the rules text is then left as it was.
            if (loginResult.validateConfig != null) {
                AppConfig.DESCRIPTION = loginResult.validateConfig.description;
                AppConfig.DESCRIPTION_LINK = loginResult.validateConfig.descriptionLink;
            }
            AppConfig.countDownSwitch = loginResult.countDownSwitch;
            AppConfig.age = loginResult.age;
            AppConfig.guestingStatus = 0;
            AppConfig.isLogined = true;
            AppConfig.userHint = loginResult.getUserHint();
            // A notice without content leaves the earlier AppConfig.notice in place; the same test
            // guards the MSG_NOTICE post below.
            if (loginResult.getNotice() != null && !TextUtils.isEmpty(loginResult.getNotice().getContent())) {
                AppConfig.notice = loginResult.getNotice();
            }
            // guestDelay arrives as a string of seconds. isGuestInDelay and startGuestCountdown
            // multiply it by 1000, so "3600" means one hour of guest play.
            if (loginResult.validateConfig != null && !TextUtils.isEmpty(loginResult.validateConfig.guestDelay)) {
                AppConfig.gusetDelay = Integer.valueOf(loginResult.validateConfig.guestDelay);
            }
            UserManager.getInstance().saveUser(loginResult.getAccountData());
            send(1, info);

            ExtraInfo extraInfo = loginResult.getExtraInfo();
            if (extraInfo != null) {
                LogUtils.logVerbose("zkey==========>" + extraInfo.zkey);
                FloatViewManager.getInstance().applyConfig(currentActivity, extraInfo);
            }
            if (loginResult.getNotice() != null && !TextUtils.isEmpty(loginResult.getNotice().getContent())) {
                send(MSG_NOTICE, loginResult.getNotice());
            }
            // Example: identify enabled adds 2 and needIdentify adds 1. Enabled alone gives 2,
            // needIdentify alone gives 1, and both give 3, which is capped to 2. The prompt
            // therefore receives 0, 1 or 2, and 0 means no prompt.
            int identifyShowFlag = 0;
            if (loginResult.validateConfig != null && loginResult.validateConfig.identify.enabled == true) {
                identifyShowFlag = 2;
            }
            if (loginResult.needIdentify() == true) {
                identifyShowFlag = identifyShowFlag + 1;
            }
            if (identifyShowFlag == 3) {
                identifyShowFlag = 2;
            }
            PreferenceHelper preferenceHelper = new PreferenceHelper(currentActivity);
            preferenceHelper.put("account_file_name", "pupuptime_mobile", loginResult.popupTime.mobile);
            preferenceHelper.put("account_file_name", "pupuptime_idcard", loginResult.popupTime.idCard);

            // User type 1 gets the user hint and the visitor-bind timer. The same type is needed
            // again below for the bind prompt.
            if (loginResult.getUserType() == 1) {
                send(MSG_USER_HINT, loginResult.getUserHint());
                checkVisitorBind(loginResult.getUid());
            }
            // 证明cid登录
            if (AppConfig.isCidLogin) {
                UserManager.getInstance().saveUser(loginResult.getUid());
                AppConfig.isCidLogin = false;
            }
            // Only the first matching prompt is posted, so a guest needing a bind sees no
            // set-password or identify prompt from this login.
            if (UserManager.getInstance().needBind(loginResult.getUid()) == true && AppConfig.userType == 1) {
                send(MSG_BIND_PROMPT, null);
            } else if (loginResult.needSetPassword) {
                send(MSG_PSW_PROMPT, null);
            } else if (identifyShowFlag != 0) {
                LogUtils.logVerbose("identifyShowFlag！=0==========>");
                LogUtils.logVerbose("SHOW_IDENTIFY==========>");
                send(MSG_IDENTIFY_PROMPT, identifyShowFlag);
            }
            UpdateNaticeLogic.toSetLogin(currentActivity);
            // Reads the original response's data, not the local loginResult, so the recursion
            // follows the chain one link at a time.
            if (apiResponse.data.linkedResult != null) {
                handleLoginResult(apiResponse.data.linkedResult);
            }
            if (UserCenterConfig.isSendInfoByServer) {
                EventReporter.getInstance().report(currentActivity, loginResult.getUid(), 2);
                EventReporter.getInstance().report(currentActivity, loginResult.getUid(), 1);
            } else {
                AnalysisImpl.register(loginResult.getUid());
            }
            PushClient.setUid(currentActivity, loginResult.getUid());
            OrderDao.saveUser(currentActivity, loginResult.getUserName(), loginResult.getUid(), loginResult.getPassword());
            UserInfo orderInfo = OrderDao.getUser(currentActivity, loginResult.getUid());
            if (orderInfo != null) {
                Log.v("kk", "result---->" + orderInfo.getUserName() + "  ctime=" + orderInfo.ctime);
            }
        }
    }

    /**
     * Posts the server-entry report for the given user. EnterServerCallback receives the role data
     * so it can act on the reply. lastEventTime is taken from the static field at the moment of
     * the call.
     */
    private static void reportServerEnter(UserInfo user, Context context, String roleId, String roleName, String vip, String serverId) {
        String uid = user.uid;

        HashMap params = RequestParams.enterServerParams(context, AppConfig.appId + "", AppConfig.ver_id, AppConfig.PKG_NAME, uid,
                serverId, roleId, roleName, lastEventTime, vip);
        UserApiClient.getInstance().reportEnterServer(uid, AppConfig.appId + "", AppConfig.appKey, params).subscribe(new EnterServerCallback(AppConfig.appKey, AppConfig.EncryptToken, vip, context, roleId,
                roleName, serverId));
    }

    /**
     * Returns true when the payment must be blocked, after showing the matching dialog. A negative
     * limit means no limit. A limit of 0 blocks every payment with DIALOG_KIND_3. A positive limit
     * blocks amounts above it with dialog 5. Example: limit 100 and amount "150" block the
     * payment; amount "100" or an amount that cannot be parsed lets it through, because the parse
     * error is caught and b stays false.
     */
    private boolean checkRechargeLimit(CfPaymentInfo info) {
        boolean b = false;
        if (AppConfig.rechargeLimit >= 0) {
            if (AppConfig.rechargeLimit == 0) {
                showDialog(DIALOG_KIND_3);
                b = true;
            } else {
                try {
                    double zTcoin = Double.parseDouble(info.getAmount());
                    if (zTcoin > AppConfig.rechargeLimit) {
                        showDialog(5);
                        b = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        return b;
    }

    /**
     * Compares the guest time stored per user, in milliseconds, with the configured delay in
     * seconds times 1000. A user with no stored time reads 0 and so counts as still within the
     * delay whenever the delay is positive.
     */
    boolean isGuestInDelay(String userName) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(currentActivity);
        long duration = preferenceHelper.getLong("account_file_name_" + userName, "guestduration", 0l);
        if (duration < AppConfig.gusetDelay * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 应用销毁
     *
     * @param context
     */
    public static void applicationDestroy(Context context) {
        MemoryManager.getInstance().applicationDestroy(context);
    }

    /**
     * 应用初始化
     *
     * @param context
     */
    public static void applicationInit(Context context) {
        MemoryManager.getInstance().applicationInit(context);
        PVStatistics.getInstance(context);
    }

    /**
     * Closes every dialog the dialog manager tracks first, so a limit tip never stacks on top of
     * another prompt.
     */
    private void showDialog(int dialogType) {
        dialogManager.dismissAll();
        switch (dialogType) {
            case DIALOG_NIGHT_LIMIT:
            case DIALOG_PLAY_TIME_LIMIT:
                // Kinds 1 and 2 share the single timeDialog field, so a new night or play-time tip
                // replaces the one showing rather than opening a second.
                if (timeDialog != null && timeDialog.isShowing()) {
                    timeDialog.dismiss();
                    LogUtils.logError("timeDialog dismiss");
                }
                timeDialog = new LimitTipsDialog(currentActivity);
                timeDialog.showForType(dialogType);
                break;
            default:
                new LimitTipsDialog(currentActivity).showForType(dialogType);

        }
    }

    /**
     * 六零权限后初始化
     *
     * @param context
     */
    static void afterPermissionGranted(Context context) {
        try {
            AnalysisImpl.afterGetPermission();
            AnalysisImpl.afterGetPermission(context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reports a level change for the current user and does nothing when no user is logged in.
     * eventTime is passed through unchanged; reportRoleEvent supplies lastEventTime.
     */
    static void reportLevelUp(Context context, String roleId, String roleName, String roleLevel, String serverId, long eventTime) {
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        if (userInfo != null) {
            String uid = userInfo.uid;

            HashMap params = RequestParams.levelUpParams(context, uid, AppConfig.appId + "", AppConfig.PKG_NAME, AppConfig.ver_id, roleLevel, roleId,
                    roleName, serverId, eventTime);
            UserApiClient.getInstance().reportLevelUp(uid, AppConfig.appId + "", AppConfig.appKey, params).subscribe(new LevelUpCallback(AppConfig.appKey, AppConfig.EncryptToken, context));
        }
    }

    /**
     * Starts or resumes the guest play timer. It stores now as "timestemp" so stopGuestDealy can
     * add the time spent. If the stored time already reaches the limit, the identify prompt is
     * posted at once with status 2. Otherwise the prompt is scheduled for the remaining time with
     * status 1. Example: guestDelay 3600 gives 3,600,000 ms; with 600,000 ms stored, the prompt
     * fires after 3,000,000 ms, which is 50 minutes.
     */
    void startGuestCountdown(String userName) {
        if (AppConfig.validateConfig != null) {
            PreferenceHelper preferenceHelper = new PreferenceHelper(currentActivity);
            long now = System.currentTimeMillis();
            long duration = preferenceHelper.getLong("account_file_name_" + userName, "guestduration", 0l);
            preferenceHelper.put("account_file_name_" + userName, "timestemp", now);
            long guestDelay = AppConfig.gusetDelay * 1000;
            LogUtils.logError("guestDealy duration=" + duration + " delayMax=" + guestDelay + " uid=" + userName);
            if (duration >= guestDelay) {
                AppConfig.guestingStatus = 2;
                // saved first: stopGuestDealy removes pending identify prompts, this one included
                stopGuestDealy();
                send(MSG_IDENTIFY_PROMPT, 2);
                if (AppConfig.countDownSwitch) {
                }
            } else {
                long delayMillis = guestDelay - duration;
                if (delayMillis >= 0) {
                    // Clears any earlier scheduled prompt, so repeated starts leave only one
                    // pending timer.
                    handler.removeMessages(MSG_IDENTIFY_PROMPT);
                    AppConfig.guestingStatus = 1;
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_IDENTIFY_PROMPT;
                    msg.obj = 2;
                    // arg1 111 marks the timer-driven prompt; the immediate post above leaves arg1
                    // at 0.
                    msg.arg1 = 111;
                    handler.sendMessageDelayed(msg, delayMillis);
                    if (AppConfig.countDownSwitch) {
                        FloatViewManager.getInstance().showCountDown(currentActivity, delayMillis, 0);
                        // delayMillis is a long, so this picks the delayed send overload and the
                        // countdown message arrives after the same delay as the prompt.
                        send(MSG_COUNTDOWN, AppConfig.userHint, delayMillis);
                    }
                }
            }
        }
    }

    /**
     * Same timing store as startGuestCountdown but with a fixed limit of 1000*60*60 = 3,600,000
     * ms, one hour. Past the limit, the visitor prompt is posted only while the dialog manager's
     * "visitor" show count is 0 or less. Before it, the prompt is scheduled for the remaining
     * time. Example: 1,000,000 ms stored gives a delay of 2,600,000 ms.
     */
    private void checkVisitorBind(String userName) {
        if (AppConfig.validateConfig != null) {
            PreferenceHelper preferenceHelper = new PreferenceHelper(currentActivity);
            long now = System.currentTimeMillis();
            long duration = preferenceHelper.getLong("account_file_name_" + userName, "guestduration", 0l);
            preferenceHelper.put("account_file_name_" + userName, "timestemp", now);
            long guestDelay = 1000 * 60 * 60;
            LogUtils.logError("游客账号绑定guestDealy duration=" + duration + " delayMax=" + guestDelay + " uid=" + userName);

            if (duration >= guestDelay) {
                // 通知页面显示绑定
                int times = dialogManager.getShowTimes(currentActivity, userName, "visitor");
                LogUtils.logVerbose("游客times is " + times);
                if (times <= 0) {
                    send(MSG_VISITOR_LIMIT, AppConfig.userHint);
                }
            } else {
                send(MSG_VISITOR_LIMIT, AppConfig.userHint, guestDelay - duration);
            }
        }
    }

    /**
     * True only when identity checks are enabled and AppConfig.age is -1. Any exception while
     * reading the config, such as a missing identify block, yields false.
     */
    private boolean isIdentifyRequired() {
        try {
            if (AppConfig.validateConfig != null && AppConfig.validateConfig.identify.enabled) {
                if (AppConfig.age == -1) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Off the main thread it only prints a stack trace and still returns the instance. Callers are
     * not stopped, but the handler and dialogs assume the main thread.
     */
    public static SjyxSDK getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new Exception("The SDK must use in the main thread");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (instance == null) {
            synchronized (SjyxSDK.class) {
                if (instance == null) {
                    instance = new SjyxSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 上报角色信息
     *
     * @param context
     * @param channel
     * @param actionType
     * @param roleId
     * @param roleName
     * @param vipLevel
     * @param serverId
     * @param serverName
     */
    public static void setExtData(Context context, String channel, String actionType, String roleId,
                                  String roleName, String vipLevel, String serverId, String serverName, String gold, String money, String balance,
                                  long createRoleTime, long addMoneyTime) {
        // Same as the full overload with an empty reserved value.
        setExtData(context, channel, actionType, roleId, roleName, vipLevel, serverId, serverName, gold, money, balance, createRoleTime, addMoneyTime, "");
    }

    /**
     * 上报角色信息
     *
     * @param context
     * @param channel
     * @param actionType
     * @param currentRoleId
     * @param currentRoleName
     * @param currentRoleLevel
     * @param currentServerId
     * @param currentServerName
     */
    public static void setExtData(Context context, String channel, String actionType, String currentRoleId,
                                  String currentRoleName, String currentRoleLevel, String currentServerId, String currentServerName, String gold, String money,
                                  String balance, long createRoleTime, long addMoneyTime, String reserved) {
        // Current role fields are stored before any report, so later payment and report code can
        // read them even if a report below fails.
        AppConfig.currentRoleId = currentRoleId;
        AppConfig.currentRoleName = currentRoleName;
        AppConfig.currentRoleLevel = currentRoleLevel;
        AppConfig.currentServerId = currentServerId;
        AppConfig.currentServerName = currentServerName;
        if ("enterServer".equals(actionType)) {
            PushClient.setRoleInfo(context, AppUtils.getAppName(context), currentRoleId, currentRoleName, currentServerId, currentServerName, currentRoleLevel);
            // Example: server "s1", role "r9" named "Ann" give the event value "s1|r9|Ann".
            UmengUtils.analysis(UmengUtils.EVENT_TYPE.ENTER_GAME, currentServerId + "|" + currentRoleId + "|" + currentRoleName);
        }
        MemoryManager.getInstance().setExtData(context, channel, actionType, currentRoleId, currentRoleName, currentRoleLevel, currentServerId, currentServerName, gold, money, balance);
        reportRoleEvent(context, "".equals("") ? AppUtils.getChannel(context) : "", actionType, currentRoleId, currentRoleName, currentRoleLevel,
                currentServerId, currentServerName, gold, money, balance, createRoleTime, addMoneyTime);
    }

    /**
     * 欢迎界面
     *
     * @param activity
     */
    public static void startWelcomanie(Activity activity) {
        // MemoryManager always gets the call. The fade overlay lasts 3000 ms and is skipped for
        // the listed Constants.platform values.
        MemoryManager.getInstance().startWelcome(activity);
        if (isFirstStart) {
            if (!"ddy".equals(Constants.platform) && !"qy".equals(Constants.platform) && !"zl".equals(Constants.platform) && !"cf_null".equals(Constants.platform) && !"jy".equals(Constants.platform)) {
                AppUtils.showFadeOverlay(activity, "sjwecome", 3000);
            }
            isFirstStart = false;
        }
    }

    /**
     * 60 * 1000 * 3 = 180,000 ms, so the float tips appear three minutes after a role is created
     * or a server is entered.
     */
    public void dealyShowFloatTips() {
        handler.postDelayed(new FloatTipsRunnable(this), 60 * 1000 * 3);
    }

    /**
     * 退出界面
     *
     * @param context
     * @param exitCallBack
     */
    public void exit(Activity context, ExitListener exitCallBack) {
        // MemoryManager is told first, then the SDK's own exit dialog is shown. The ExitCallback
        // built here receives both this instance and the game's listener.
        MemoryManager.getInstance().exit(context, exitCallBack);
        exitDialog = new ExitDialog(context, new com.ralveto.controller.ExitCallback(this, exitCallBack, context));
        exitDialog.show();
    }

    /**
     * Adapts the user-centre callback: a successful exit calls onExit, and a failure is ignored.
     * onNoAdapter is not called from this path.
     */
    public void exit(Activity context, final ExitCallback exitCallback) {
        exit(context, new ExitListener() {
            @Override
            public void ExitSuccess(String msg) {
                exitCallback.onExit();
            }

            @Override
            public void fail(String msg) {
            }
        });
    }

    /** Goes on with the queued prompts once the notice was read in the user centre. */
    public void checkEnterGame(Activity activity, int type) {
        if (dialogManager != null) {
            dialogManager.showNextDialog();
        }
    }

    /** Switch account from a web page: log out, then open login again with the last login info. */
    public void logout(Activity activity) {
        // The "切换账号" text travels as the message object; the handler acts on code 3.
        send(3, "切换账号");
    }

    /**
     * Repeats the last login(act, info, listener) call with its stored info and listener. Before
     * any such call, loginInfo is null and nothing happens.
     */
    public void login(Activity activity) {
        if (loginInfo != null) {
            login(activity, loginInfo, apiListener);
        }
    }

    /**
     * 返回当前渠道号
     *
     * @param context
     * @return
     */
    public String getAgent(Activity context) {
        return AppUtils.getChannel(context);
    }

    /**
     * 返回用户是否登录
     * 0 用户未登录
     * 1 用户已登录
     *
     * @param context
     * @return
     */
    public int getLoginState(Activity context) {
        // Reloads users from storage on each call, so the answer reflects accounts saved by other
        // components since the last load.
        UserManager.getInstance().loadUsers(context);
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        if (userInfo != null && userInfo.logined) {
            return 1;
        } else {
            return 0;
        }
    }

    // 获取版本
    public String getVersion() {
        return "93";
    }

    /**
     * 判断用户是否已经关注
     *
     * @param activity
     * @param time     时间
     * @return
     */
    public boolean hasFollow(Context activity, String userName, String appKey, String time, String type,
                             String pkName, String wx, String title, String content) {
        // The result depends only on time and AppConfig.followDao. An empty or non-numeric time
        // gives false, and so do a missing or disabled config and a start time later than time.
        boolean result = false;
        if (!TextUtils.isEmpty(time)) {
            try {
                long ts = Long.parseLong(time);
                result = AppConfig.followDao != null
                        && AppConfig.followDao.enabled && AppConfig.followDao.startTime <= ts;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public boolean hasShowBox(Context activity, String userName, String appKey, String time, String type,
                              String pkName, String startDate, String endDate, String gift) {
        // An empty downloadbox start time counts as 0, so any parsed time passes the time check. A
        // non-numeric time or start time ends in the catch and gives false.
        boolean result = false;
        if (!TextUtils.isEmpty(time)) {
            try {
                long ts = Long.parseLong(time);
                long td = 0;
                if (!TextUtils.isEmpty(AppConfig.downloadbox.startTime)) {
                    td = Long.parseLong(AppConfig.downloadbox.startTime);
                }
                result = AppConfig.downloadbox != null
                        && AppConfig.downloadbox.enabled && td <= ts;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Only stores the listener in a static field.
     */
    public void idenitfy(Activity activity, ApiListenerInfo listener) {
        identifyListener = listener;
    }

    /**
     * An empty name or id number fails at once with the error text and sends no request. Otherwise
     * a user must be logged in, because the uid is read from the current user.
     */
    public void identifyAfterLogin(Context activity, String name, String idcard, IdentifyCallback identifyCallback) {
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idcard)) {
            HashMap map = RequestParams.identifyParams(activity, AppConfig.appId + "", AppConfig.ver_id, userInfo.uid, name, idcard);
            UserApiClient.getInstance().verifyIdentity(AppConfig.appId + "", AppConfig.appKey, map)
                    .subscribe(new VerifyNameSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken, activity, identifyCallback));
        } else {
            identifyCallback.onResult(false, "名字或者证件号码格式错误");
        }
    }

    /**
     * 初始化接口
     *
     * @param context
     * @param appid
     * @param appkey
     * @param agent
     * @param isLandscape
     * @param listener
     */
    public void initInterface(Context context, int appid, String appkey, final String agent, Boolean isLandscape, final InitListener listener) {
        // Activity and listener are stored before initSdk runs, so permission and init callbacks
        // can find them.
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
        initListener = listener;
        ApiManager.getInstance().init(context);
        UmengUtils.analysis(UmengUtils.EVENT_TYPE.INIT, null);
        initSdk(context, appid, appkey, agent, isLandscape, listener);
        initHelper = new InitHelper(context, agent, listener);
        // From Android M, runtime permissions are asked first and the callback continues init. If
        // the request throws, and on older versions, the analytics step and InitHelper run right
        // away instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PermissionActivity.requestPermission(context, new IdentifyPromptCallback(this, context));
            } catch (Exception e) {
                e.printStackTrace();
                afterPermissionGranted(context);
                initHelper.init();
            }
        } else {
            afterPermissionGranted(context);
            initHelper.init();
        }
    }

    /**
     * Reads the "rhappid" manifest meta-data. A value of 0 is treated as absent and leaves
     * AppConfig unchanged; otherwise the rh SDK name is stored and ver_id is replaced by the
     * channel. payment runs this again before each charge.
     */
    public void initRh(Context context) {
        int rhAppId = MetaDataReader.getInt(context, "rhappid");
        Log.v("show", "rhappid=" + rhAppId);
        if (rhAppId != 0) {
            String rhSdk = MetaDataReader.getString(context, "rhsdk");
            AppConfig.rhAppid = rhAppId;
            AppConfig.rhSdk = rhSdk;
            AppConfig.ver_id = AppUtils.getChannel(context);
        }
    }

    /**
     * Same set-up as initInterface with supplied init data. There is no permission step, and the
     * InitHelper is not kept in the initHelper field.
     */
    public void initRhChange49(InitDao initDao, Context context, int appId, String appkey, final String channel, Boolean isLandscape, final InitListener listener) {
        initSdk(context, appId, appkey, channel, isLandscape, listener);
        new InitHelper(context, channel, listener).init(initDao);
    }

    /**
     * 此接口已经不可用
     *
     * @param activity
     * @param loginInfo
     */
    public void login(Activity activity, LoginInfo loginInfo) {
        Toast.makeText(activity, "此接口已经不可用...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Without a prior successful init it only shows a toast and stores nothing. Otherwise it
     * stamps the channel into the login info, keeps the info and listener for the replay in
     * login(activity), and opens the login screen.
     */
    public void login(Activity act, LoginInfo loginInfo, ApiListenerInfo listener) {
        MemoryManager.getInstance().login(act, loginInfo, listener);
        UmengUtils.analysis(UmengUtils.EVENT_TYPE.LOGIN, null);
        this.currentActivity = act;
        if (!AppConfig.isInit) {
            Toast.makeText(act, "请初始化游戏", Toast.LENGTH_SHORT).show();
        } else {
            loginInfo.setAgent(AppUtils.getChannel(act));
            Intent intent = new Intent(act, LoginAcivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("sj_login_info", loginInfo);
            apiListener = listener;
            this.loginInfo = loginInfo;
            intent.putExtras(bundle);
            act.startActivity(intent);
        }

    }

    /**
     * Activity相对应生命周期的方法
     *
     * @param context
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        MemoryManager.getInstance().onActivityResult(context, requestCode, resultCode, data);
    }

    /**
     * Activity相对应生命周期的方法
     *
     * @param activity
     */
    public void onCreate(Activity activity) {
        MemoryManager.getInstance().onCreate(activity);
    }

    /**
     * Activity相对应生命周期的方法
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        MemoryManager.getInstance().onDestroy(activity);
    }

    /**
     * 关注跳转
     *
     * @param activity
     * @param apiListener
     */
    public void onFollow(Activity activity, ApiListenerInfo apiListener) {
        // A null or finishing activity shows nothing.
        if (activity != null && !activity.isFinishing()) {
            // The dialog and its listener are created once per activity. Later calls from the same
            // activity reuse the first listener, not the one passed in.
            if (followDialog == null || followDialog.getOwnerActivity() != activity) {
                followDialog = new ExchangeCodeDialog(activity);
                followDialog.setOwnerActivity(activity);
                followDialog.setListener(new FollowCallback(this, apiListener));
            }
            if (followDialog != null && !followDialog.isShowing()) {
                followDialog.show();
            }
        }
    }

    public void onFollow(Activity activity, final IFollowCallback callback) {
        // A null listener is passed, so if a dialog already exists for this activity it keeps its
        // first listener. The dismiss listener set below replaces any earlier one on every call.
        onFollow(activity, (ApiListenerInfo) null);
        if (followDialog != null) {
            followDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onDismiss();
                }
            });
        }
    }

    /**
     * Activity相对应生命周期的方法
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        MemoryManager.getInstance().onNewIntent(intent);
    }

    public void onPause(Activity activity) {
        MemoryManager.getInstance().onPause(activity);
        // Saves the API host list on each pause, so hosts learned in this session are kept if the
        // process ends afterwards.
        ApiManager.getInstance().saveHostsToCache(activity);
    }

    public void onRestart(Activity activity) {
        MemoryManager.getInstance().onRestart(activity);
    }

    /**
     * Activity相对应生命周期的方法
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        MemoryManager.getInstance().onResume(activity);
    }

    /**
     * 打开盒子，未安装时显示下载弹窗
     */
    public void onShowBox(Activity activity, ApiListenerInfo listener) {
        // Three outcomes: a missing or disabled config shows "功能暂未开放"; an installed box app is
        // launched and reported as "open"; otherwise a download dialog is shown and reported as
        // "show". Exceptions are logged and swallowed.
        try {
            if (AppConfig.downloadbox != null) {
                if (!AppConfig.downloadbox.enabled) {
                    Toast.makeText(activity, "功能暂未开放", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(AppConfig.downloadbox.packageName) && AppUtils.isPackageInstalled(activity, AppConfig.downloadbox.packageName)) {
                    AppUtils.launchApp(activity, AppConfig.downloadbox.packageName);
                    statsEvent(activity, "open");
                    if (listener != null) {
                        listener.onSuccess("success");
                    }
                } else {
                    if (activity != null && !activity.isFinishing()) {
                        DownloadBoxDialog dialog = new DownloadBoxDialog(activity);
                        dialog.setCallback(new DownloadCompleteListener(this, activity, listener));
                        if (dialog != null && !dialog.isShowing()) {
                            statsEvent(activity, "show");
                            dialog.show();
                        }
                    }
                }
            } else {
                Toast.makeText(activity, "功能暂未开放", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError(e);
        }

    }

    public void onstop(Activity activity) {
        MemoryManager.getInstance().onStop(activity);
    }

    /**
     * 打开支付界面
     *
     * @param activity
     * @param paymentInfo
     */
    public void payment(Activity activity, PaymentInfo paymentInfo) {
        if (activity != null) {
            currentActivity = activity;
            // The app id and key in PaymentInfo replace the values set at init and are used by
            // later reports.
            AppConfig.appId = paymentInfo.getAppId();
            AppConfig.appKey = paymentInfo.getAppKey();
            Intent intent = new Intent(activity, PaymentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("sj_pay_info", paymentInfo);
            intent.putExtras(bundle);
            // The request code matches MSG_LOGIN_RESULT's value, 49001. Results come back through
            // onActivityResult.
            activity.startActivityForResult(intent,
                    49001);
        }
    }

    /**
     * 支付接口
     *
     * @param act         进入支付页面的activity对象
     * @param zpayInfo    游戏的支付信息
     * @param apiListener 支付监听器
     */
    public void payment(Activity act, CfPaymentInfo zpayInfo,
                        ApiListenerInfo apiListener) {
        // A blocked payment returns before anything else runs, so MemoryManager is not told and
        // the stored listener is not replaced.
        if (!checkRechargeLimit(zpayInfo)) {
            initRh(act);
            MemoryManager.getInstance().payment(act, zpayInfo, apiListener);
            UmengUtils.analysis(
                    UmengUtils.EVENT_TYPE.START_PAY,
                    zpayInfo != null ? zpayInfo.getAmount() : null);
            this.apiListener = apiListener;
            payment(act, PaymentInfo.create(zpayInfo));
        }
    }

    /**
     * 对外实名验证接口
     *
     * @param context
     * @param count
     * @param name
     * @param pid
     */
    public void realNameCollection(Context context, int type, int status, int count, String name, String pid) {
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        // Sends uid "0" when no user is logged in or the user has no uid.
        HashMap params = RequestParams.realNameParams(context, userInfo == null ? "0" : (userInfo.uid == null ? "0" : userInfo.uid), AppConfig.ver_id, AppConfig.appId, type, status, count);
        UserApiClient.getInstance().collectRealName(AppConfig.appId + "", AppConfig.appKey, params).subscribe(new StringSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
    }

    public void send(int what) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        handler.sendMessage(msg);
    }

    public void send(int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Unlike the long overload below, which delays relative to now, this passes the value to
     * sendMessageAtTime, which reads it as an absolute SystemClock.uptimeMillis time.
     */
    public void send(int what, Object obj, int curTime) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessageAtTime(msg, curTime);
    }

    /**
     * Picked whenever the third argument is a long, as in startGuestCountdown and
     * checkVisitorBind.
     */
    public void send(int what, Object obj, long delayTime) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessageDelayed(msg, delayTime);
    }

    public void send(int what, Object obj, long delayTime, int arg1) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.obj = obj;
        handler.sendMessageDelayed(msg, delayTime);
    }

    public void setOneShow(boolean oneShow) {
        if (dialogManager != null) {
            dialogManager.setOneShow(oneShow);
        }
    }

    /**
     * 设置用户相关监听器
     *
     * @param userListener
     */
    public void setUserListener(UserApiListenerInfo userListener) {
        // The listener is given to MemoryManager and also kept in the static field.
        MemoryManager.getInstance().setUserListener(userListener);
        this.userListener = userListener;
    }

    public void showBind(Activity activity) {
        if (dialogManager != null) {
            dialogManager.showDialog(activity, 7);
        }
    }

    /**
     * Force-show is on only for this one request, which shows the identify dialog even where the
     * manager's usual rules would hold it back. A logged-in user is required, because its user
     * name is read.
     */
    public void showIdDialog() {
        if (dialogManager != null) {
            dialogManager.setForceShow(true);
            dialogManager.showDialog(currentActivity, UserManager.getInstance().getCurrentUser().getUserName(), 3, 1);
            dialogManager.setForceShow(false);
        }
    }

    /**
     * Posts the identify prompt with status 2 at once, the same value the guest timer uses.
     */
    public void showIdenify() {
        send(MSG_IDENTIFY_PROMPT, 2);
    }

    public void showKefu(Context activity) {
        if (activity != null) {
            // NEW_TASK lets this start from a non-Activity context; EXCLUDE_FROM_RECENTS keeps the
            // screen out of the recent-apps list.
            activity.startActivity(UserActicity.getCreateIntent(activity, "guest").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        }
    }

    /**
     * 显示游戏公告
     */
    public void showNoticeDialog(Activity activity) {
        if (dialogManager != null) {
            dialogManager.showDialog(activity, 2);
        }
    }

    /**
     * 显示隐私权限保护
     */
    public void showPrivate() {
        send(MSG_PRIVATE);
    }

    public void showSetPsw(Activity activity) {
        if (dialogManager != null) {
            dialogManager.showDialog(activity, 5, 1);
        }
    }


    /**
     * 开始防沉迷 引导玩家 倒计时
     */
    public void startGuestDealy() {
        // The countdown runs only for a logged-in, valid user for whom isIdentifyRequired is true.
        // Any exception is printed and the timer is not started.
        try {
            if (AppConfig.isLogined) {
                UserInfo info = UserManager.getInstance().getCurrentUser();
                if (UserManager.getInstance().isValidUser(info)) {
                    if (isIdentifyRequired()) {
                        startGuestCountdown(info.uid);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void statsEvent(Activity activity, String event) {
        // Only "show", "open" and "download" are reported, and only while a user is logged in; any
        // other event name is ignored.
        switch (event) {
            case "show":
            case "open":
            case "download":
                if (UserManager.getInstance().getCurrentUser() != null) {
                    HashMap params = RequestParams.boxEventParams(activity, UserManager.getInstance().getCurrentUser().uid, AppConfig.appId, AppConfig.ver_id, event);
                    ApiClient.getInstance().reportBoxEvent(UserManager.getInstance().getCurrentUser().uid, AppConfig.appId + "", AppConfig.appKey, params).subscribe(new SdkSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
                }
                break;
        }
    }

    /**
     * 结束防沉迷 引导玩家 倒计时
     */
    public void stopGuestDealy() {
        // Pauses the guest timer by adding the time since startGuestCountdown wrote "timestemp" to
        // the stored total. Example: 600,000 ms stored and a stop 120,000 ms after the start
        // leaves 720,000 ms. The start must come first, so that "timestemp" holds the session
        // start. Pending identify prompts are removed and the countdown view is hidden.
        try {
            UserInfo info = UserManager.getInstance().getCurrentUser();
            if (UserManager.getInstance().isValidUser(info)) {
                if (handler != null) {
                    handler.removeMessages(MSG_IDENTIFY_PROMPT);
                }
                PreferenceHelper preferenceHelper = new PreferenceHelper(currentActivity);
                long now = System.currentTimeMillis();
                long duration = preferenceHelper.getLong("account_file_name_" + info.uid, "guestduration", 0l);
                long timestemp = preferenceHelper.getLong("account_file_name_" + info.uid, "timestemp", 0l);
                long duration_result = now - timestemp + duration;
                preferenceHelper.put("account_file_name_" + info.uid, "guestduration", duration_result);
                LogUtils.logError("stopGuestDealy duration=" + duration_result + " uid=" + info.uid);
                FloatViewManager.getInstance().hideCountDown(currentActivity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
