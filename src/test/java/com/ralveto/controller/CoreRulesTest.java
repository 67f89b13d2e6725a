package com.ralveto.controller;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralveto.common.ApiListenerInfo;
import com.ralveto.common.Cfsdk;
import com.ralveto.config.AppConfig;
import com.ralveto.pay.CfPaymentInfo;
import com.ralveto.remote.ApiManager;
import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.bean.ValidateConfig;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.server.SdkServer;
import com.ralveto.user.UserManager;
import com.ralveto.utils.PreferenceHelper;
import com.ralveto.wight.LimitTipsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the SDK core rests on: recharge limits, role-report kinds, guest delay, identify flag, prompt queue, follow dialog. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /**
     * The SDK is a singleton shared by every test, so tearDown resets the static config, handler
     * and prompt queue each test leaves behind.
     */
    private final SjyxSDK sdk = SjyxSDK.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.currentActivity = activity;
    }

    @After
    public void tearDown() {
        // -1 means no limit: pay(-1, "200") goes straight to PaymentActivity.
        AppConfig.rechargeLimit = -1;
        AppConfig.validateConfig = null;
        AppConfig.countDownSwitch = false;
        AppConfig.guestingStatus = 0;
        AppConfig.userType = 0;
        sdk.handler.removeCallbacksAndMessages(null);
        sdk.dialogManager.onLogout();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Returns the text of the limit dialog, or "" if none appeared. The dialog shadow is reset
     * first so an earlier dialog is not read, and each bill number is unique per call.
     */
    private String pay(int limit, String amount) {
        AppConfig.rechargeLimit = limit;
        CfPaymentInfo info = new CfPaymentInfo();
        info.setAmount(amount);
        info.setBillNo("b" + System.nanoTime());
        ShadowDialog.reset();
        Cfsdk.payment(activity, info, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof LimitTipsDialog ? texts(dialog.getWindow().getDecorView()) : "";
    }

    @Test
    public void rechargeLimitKinds() {
        String forbidden = activity.getString(activity.getResources().getIdentifier("sj_pay_frobid_title", "string", activity.getPackageName()));
        String single = activity.getString(activity.getResources().getIdentifier("sj_pay_title_danbi", "string", activity.getPackageName()));
        // Limit 0 forbids any recharge, even 0.01. With limit 50, 200 is refused as too much for
        // one payment, while 30 reaches PaymentActivity.
        assertTrue(pay(0, "0.01").contains(forbidden));
        // A refused payment must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(pay(50, "200").contains(single));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", pay(50, "30"));
        assertEquals("com.ralveto.component.PaymentActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", pay(-1, "200"));
        assertEquals("com.ralveto.component.PaymentActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roleReportsCarryTheirCtype() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The local server logs each request to stdout; capturing it shows which ctype was sent.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            SdkServer.start(0);
            ApiManager.setBaseUrl("http://127.0.0.1:" + SdkServer.port() + "/");
            String[] kinds = {"createRole", "enterServer", "levelUp"};
            // Paired by index: createRole is 2, enterServer 1, levelUp 3.
            String[] ctypes = {"ctype=2", "ctype=1", "ctype=3"};
            for (int i = 0; i < kinds.length; i++) {
                log.reset();
                Cfsdk.setExtData(activity, "", kinds[i], "r" + i, "n", "7", "1", "s1", "z", "g", "m", 5L, 6L);
                // Polls up to 100 times, sleeping 50 ms and idling the main looper 50 ms each
                // round, until the report shows in the log.
                for (int t = 0; t < 100 && !log.toString("UTF-8").contains("report role"); t++) {
                    Thread.sleep(50);
                    shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                // The log is the failure message, so a mismatch shows what was actually sent.
                assertTrue(log.toString("UTF-8"), log.toString("UTF-8").contains(ctypes[i]));
            }
        } finally {
            System.setOut(out);
            SdkServer.stop();
        }
    }

    @Test
    public void guestDelayAndCountdown() {
        String uid = "g" + System.nanoTime();
        UserManager.getInstance().saveUser(uid, "pw", uid);
        PreferenceHelper prefs = new PreferenceHelper(activity);
        AppConfig.validateConfig = new ValidateConfig();
        // The delay is 60 s and 20 000 ms is stored as played, so the guest is still within the
        // delay: status 1, with both messages queued.
        AppConfig.gusetDelay = 60;
        AppConfig.countDownSwitch = true;
        prefs.put("account_file_name_" + uid, "guestduration", 20000L);
        assertTrue(sdk.isGuestInDelay(uid));
        sdk.startGuestCountdown(uid);
        assertEquals(1, AppConfig.guestingStatus);
        assertTrue(sdk.handler.hasMessages(SjyxSDK.MSG_IDENTIFY_PROMPT));
        assertTrue(sdk.handler.hasMessages(SjyxSDK.MSG_COUNTDOWN));
        // 40 s remain (60 s minus 20 s), so after 39 s the prompt must still be pending.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(39000));
        assertTrue(sdk.handler.hasMessages(SjyxSDK.MSG_IDENTIFY_PROMPT));
        sdk.handler.removeCallbacksAndMessages(null);

        // 60 000 ms reaches the 60 s delay, so the guest is out of it: status 2, with 2 as the
        // prompt's object.
        prefs.put("account_file_name_" + uid, "guestduration", 60000L);
        assertFalse(sdk.isGuestInDelay(uid));
        sdk.startGuestCountdown(uid);
        assertEquals(2, AppConfig.guestingStatus);
        assertTrue(sdk.handler.hasMessages(SjyxSDK.MSG_IDENTIFY_PROMPT, 2));
    }

    @Test
    public void initWithTheApplicationContextKeepsTheActivity() {
        sdk.initInterface(RuntimeEnvironment.getApplication(), 0, "", "", true, null);
        assertSame(activity, sdk.currentActivity);
    }

    /** enabled null: the answer carries no validateConfig */
    private void login(Boolean enabled, boolean needIdentify) {
        // Gson reads this lenient JSON (unquoted keys, single quotes); the uid is unique per call.
        String json = "{success:true,code:0,msg:'ok',data:{uid:'i" + System.nanoTime() + "',userName:'u',userType:0,"
                + "needIdentify:" + needIdentify + ",popupTime:{mobile:0,idCard:0}"
                + (enabled == null ? "" : ",validateConfig:{description:'d',identify:{enabled:" + enabled + "}}") + "}}";
        ApiResponse<LoginResult> response = new Gson().fromJson(json, new TypeToken<ApiResponse<LoginResult>>() {
        }.getType());
        // Clears earlier messages so each check sees only this login's.
        sdk.handler.removeCallbacksAndMessages(null);
        sdk.handleLoginResult(response);
    }

    @Test
    public void identifyFlagFromTheLoginAnswer() {
        // enabled true gives object 2 whatever needIdentify says; enabled false leaves
        // needIdentify to decide, with object 1. Both false queue no prompt.
        login(true, true);
        assertTrue(sdk.handler.hasMessages(SjyxSDK.MSG_IDENTIFY_PROMPT, 2));
        login(true, false);
        assertTrue(sdk.handler.hasMessages(SjyxSDK.MSG_IDENTIFY_PROMPT, 2));
        login(false, true);
        assertTrue(sdk.handler.hasMessages(SjyxSDK.MSG_IDENTIFY_PROMPT, 1));
        login(false, false);
        assertFalse(sdk.handler.hasMessages(SjyxSDK.MSG_IDENTIFY_PROMPT));
        // without validateConfig the login still goes through; only needIdentify asks
        login(null, true);
        assertTrue(sdk.handler.hasMessages(1));
        assertTrue(sdk.handler.hasMessages(SjyxSDK.MSG_IDENTIFY_PROMPT, 1));
    }

    @Test
    public void followDialogBelongsToTheActivityOfTheCall() {
        // The first activity shows a dialog and is then destroyed; the next dialog must belong to
        // the activity passed in, not the destroyed one.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        sdk.onFollow(first.get(), (ApiListenerInfo) null);
        ShadowDialog.getLatestDialog().dismiss();
        first.pause().stop().destroy();
        sdk.onFollow(activity, (ApiListenerInfo) null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertSame(activity, shown.getOwnerActivity());
        shown.dismiss();
    }

    @Test
    public void promptsShowOneAtATimeAndVisitorShowsAreCounted() {
        // A fresh uid keeps show counts from earlier runs out of the result.
        String uid = "v" + System.nanoTime();
        DialogManager manager = sdk.dialogManager;
        // Two prompts are queued but only the first shows; cancelling it brings up the next.
        manager.showDialog(activity, uid, 4, null);
        manager.showDialog(activity, uid, 5, null);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(texts(first.getWindow().getDecorView()).contains(DialogManager.BIND_TIPS));
        first.findViewById(activity.getResources().getIdentifier("btn_cancel", "id", activity.getPackageName())).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(DialogManager.PASSWORD_TIPS));
        // Clears the queue so the visitor check starts empty.
        manager.onLogout();

        AppConfig.userType = 1;
        String current = UserManager.getInstance().getCurrentUser().getUid();
        // The visitor count is kept per uid: it grows by one for the current user and stays 0 for
        // any other uid.
        int shown = manager.getShowTimes(activity, current, "visitor");
        sdk.send(SjyxSDK.MSG_VISITOR_LIMIT, "hint");
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("hint"));
        assertEquals(shown + 1, manager.getShowTimes(activity, current, "visitor"));
        assertEquals(0, manager.getShowTimes(activity, current + "x", "visitor"));
    }
}
