package com.ralveto.module.user.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralveto.component.CommonWebActivity;
import com.ralveto.component.UserActicity;
import com.ralveto.config.AppConfig;
import com.ralveto.module.point.FloatBallTest;
import com.ralveto.module.point.FloatViewManager;
import com.ralveto.remote.ApiManager;
import com.ralveto.server.SdkServer;
import com.ralveto.start.DemoStart;
import com.ralveto.start.RealBackShadow;
import com.ralveto.utils.MResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bridges of the user centre and of WebViewActivity, as their pages call them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealBackShadow.class)
public class UserCentreBridgeTest {

    private DemoStart demo;

    /** A guest logs in and declines the bind prompt. */
    private void login() throws Exception {
        demo = FloatBallTest.guestLogin();
        demo.exec("click btn_cancel");
    }

    private void see(String command, String... expected) {
        String seen = demo.exec(command);
        for (String text : expected) {
            assertTrue(seen, seen.contains(text));
        }
    }

    /** Taps the float ball (the first tap may only bring its full icon back) and waits for the user centre's page. */
    private String openUserCentre() {
        String seen = demo.exec("click sj_float_view");
        // A shrunk ball takes one tap to restore and a second to open the centre.
        if (!seen.contains("UserActicity")) {
            seen = demo.exec("click sj_float_view");
        }
        return seen + demo.exec("wait 1000");
    }

    /** Runs the command as on a device where no app takes the intents started (no dialer). */
    private String withoutDialer(String command) {
        // With checkActivities(true), an intent no activity resolves throws
        // ActivityNotFoundException; the finally restores the default for later commands.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            return demo.exec(command);
        } finally {
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip; throws if nothing was copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void userCentreBridgeCalls() throws Exception {
        login();
        String seen = openUserCentre();
        assertTrue(seen, seen.contains("/user/index.html"));
        demo.exec("js copyOrder ORD42");
        assertEquals("ORD42", clipboard());
        demo.exec("js setAppCache {\"level\":\"7\"}");
        see("js getAppCache level", "js returned: 7");
        see("js callQQ abc", "toast: QQ格式错误");
        // A number passes the QQ format check and opens the mqqwpa scheme.
        see("js callQQ 12345678", "dat=mqqwpa://im/");
        see("js callWechat gh_demo", "toast: 打开微信搜索公众号");
        assertEquals("gh_demo", clipboard());
        // A page on the local server loads inside the bridge's own WebView.
        see("js startApp com.demo.app http://127.0.0.1/page/app", "webview loaded: http://127.0.0.1/page/app");
        // another site's pages go to the browser, never into the page that holds the bridge
        assertFalse(demo.exec("js startApp com.demo.app https://example.com/app").contains("webview loaded"));
        // The user centre holds its web fragment as its first fragment.
        UserWebfragmentV2 fragment = (UserWebfragmentV2) demo.top().getFragmentManager().getFragments().get(0);
        shadowOf(fragment.webView).getWebViewClient().shouldOverrideUrlLoading(fragment.webView, "https://example.com/news");
        see("wait 100", "activity started outside the app: Intent { act=android.intent.action.VIEW");
        // A page under the API base url stays in the WebView, unlike the other site above.
        String page = ApiManager.getInstance().getBaseUrl() + "page/service";
        shadowOf(fragment.webView).getWebViewClient().shouldOverrideUrlLoading(fragment.webView, page);
        see("wait 100", "webview loaded: " + page);
        // With no dialer, the failure to start the call must be caught inside the bridge.
        assertFalse(withoutDialer("js call 10086").contains("ActivityNotFoundException"));
        demo.exec("js checkupdate");
        see("wait 1500", "当前已是最新版本");
        demo.exec("click btn_update");
        // With these arguments, the pay check ends up off and the recharge limit at 100.
        see("js setValidator true 15 100 -1", "健康游戏忠告");
        assertFalse(AppConfig.validateConfig.payCheck.enabled);
        assertEquals(100, (int) AppConfig.rechargeLimit);
        demo.exec("click btn_sure");
        see("js showCoupon []", "暂无可用代金券");
        demo.exec("back");
        see("js toBind", "VerifyCodeDialog: 绑定手机");
        demo.exec("click iv_close");
        see("js toSetPsw", "是否前往设置");
        see("click btn_accept", "/user/findpsw.html");
        // The findpsw page opened a second UserActicity; closePage removes that one only.
        see("js closePage", "on top: com.ralveto.component.UserActicity (2 deep)");
        see("js reCharge 1797000000000", "activity started: com.ralveto.component.PaymentActivity");
        String order = demo.exec("click btn_check") + demo.exec("wait 1500");
        assertTrue(order, order.contains("toast: 订单不存在"));
        demo.exec("js switchLogin");
        see("wait 1000", "activity started: com.ralveto.component.LoginAcivity");
    }

    @Test
    public void newVersionOfferedAfterLoginAndInTheUserCentre() throws Exception {
        // Latest version 2 for this test only; the finally restores 0, so other tests see no
        // update.
        SdkServer.setLatestVersion(2);
        try {
            // the offer comes over the visitor hint
            login();
            see("click btn_later", "on top: com.ralveto.demo.MainActivity");
            assertFalse(demo.exec("wait 100").contains("UpdateTipsDialog"));
            demo.exec("click close");
            demo.exec("click btn_cancel");
            openUserCentre();
            demo.exec("js checkupdate");
            see("wait 1500", "dialog UpdateTipsDialog: 发现新版本", "版本 2");
            // update downloads the new version, then offers to install it
            demo.exec("click btn_update");
            see("wait 1500", "dialog UpdateDialog", "立即安装");
            see("click btn_update", "typ=application/vnd.android.package-archive");
        } finally {
            SdkServer.setLatestVersion(0);
        }
    }

    @Test
    public void webViewActivityBridgeCalls() throws Exception {
        login();
        // the server's red bag opens the prize page
        see("click sj_float_redbag", "activity started: com.ralveto.component.WebViewActivity", "page/prize?uid=");
        demo.exec("js copyOrder ORD7");
        assertEquals("ORD7", clipboard());
        demo.exec("js setAppCache {\"k\":\"v\"}");
        see("js getAppCache k", "js returned: v");
        see("js callQQ abc", "toast: QQ格式错误");
        see("js startApp com.demo.app http://127.0.0.1/page/app", "webview loaded: http://127.0.0.1/page/app");
        assertFalse(demo.exec("js startApp com.demo.app https://example.com/app").contains("webview loaded"));
        WebView page = demo.top().findViewById(MResources.getId(demo.top(), "webview"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://example.com/news");
        see("wait 100", "activity started outside the app: Intent { act=android.intent.action.VIEW");
        assertFalse(withoutDialer("js call 10086").contains("ActivityNotFoundException"));
        demo.exec("js checkupdate");
        see("wait 1500", "当前已是最新版本");
        demo.exec("click btn_update");
        // Set on first so the assertion below shows that setValidator true turned it off.
        AppConfig.validateConfig.loginCheck.enabled = true;
        demo.exec("js setValidator true");
        assertFalse(AppConfig.validateConfig.loginCheck.enabled);
        see("js showCoupon []", "暂无可用代金券");
        demo.exec("back");
        see("js openWallet", "activity started: com.ralveto.component.WebViewActivity", "page/mycard?uid=");
        see("js closeWindow", "on top: com.ralveto.component.WebViewActivity (2 deep)");
        // Closing the prize page opens the prize result in WebDialogActivity.
        see("js closeWindow", "activity started: com.ralveto.component.WebDialogActivity", "page/p");
        see("js switchLogin", "activity started: com.ralveto.component.LoginAcivity");
    }

    @Test
    public void pagesRouteByName() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FloatViewManager.getInstance().init(game);
        UserActicity centre = Robolectric.buildActivity(UserActicity.class,
                UserActicity.getCreateIntent(game, "recharge")).setup().get();
        UserWebfragmentV2 fragment = (UserWebfragmentV2) centre.getFragmentManager().getFragments().get(0);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The centre's pages are prepared off the main thread, so this polls up to 100 × 20 ms = 2
        // s for the first load.
        for (int i = 0; i < 100 && shadowOf(fragment.webView).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(shadowOf(fragment.webView).getLastLoadedUrl().endsWith("/user/recharge.html"));
        String[][] routes = {{"chongzhijilu", "recharge"}, {"lianxikefu", "guest"}};
        for (String[] route : routes) {
            // A named route starts a new UserActicity with the matching KEY_TAB.
            fragment.doAction(route[0]);
            Intent intent = app.getNextStartedActivity();
            assertEquals(UserActicity.class.getName(), intent.getComponent().getClassName());
            assertEquals(route[1], intent.getStringExtra(UserActicity.KEY_TAB));
        }
        fragment.doAction("yinsitiaokuan");
        Intent privacy = app.getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(AppConfig.PRIVACY, privacy.getStringExtra("linkUrl"));
        fragment.doAction("yonghuxieyi");
        assertEquals(AppConfig.AGREEMENT, app.getNextStartedActivity().getStringExtra("linkUrl"));
        // An unknown name starts nothing.
        fragment.doAction("no_such_page");
        assertNull(app.getNextStartedActivity());
        // Releases the game activity so later tests don't see it.
        FloatViewManager.getInstance().init(null);
    }
}
