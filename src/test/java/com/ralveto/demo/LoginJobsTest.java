package com.ralveto.demo;

import android.webkit.WebView;

import com.ralveto.common.Cfsdk;
import com.ralveto.remote.ApiManager;
import com.ralveto.server.SdkServer;
import com.ralveto.start.DemoStart;
import com.ralveto.start.RealBackShadow;
import com.ralveto.user.UserManager;
import com.ralveto.utils.MResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The demo's login jobs: the prompts the server's answer asks for, logout, real-name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealBackShadow.class)
public class LoginJobsTest {

    private final DemoStart demo = new DemoStart();
    /**
     * The last 8 digits of nanoTime, so accounts and phone numbers differ between runs; 8 digits
     * fill the %08d part of an 11-digit phone number.
     */
    private final String unique = String.valueOf(System.nanoTime() % 100000000L);

    @Before
    public void setUp() throws Exception {
        // as in a fresh process: no users kept in memory from an earlier test (the stored ones are gone)
        Field instance = UserManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        demo.launch(0, false);
    }

    @After
    public void tearDown() {
        // a dialog left open would hide button9: log out as the demo's button does
        Cfsdk.logout(demo.top(), "");
        demo.exec("wait 100");
        SdkServer.stop();
        // Clears the SIM number so the next test sets its own.
        System.clearProperty("shanyan.phone");
    }

    private String run(String... lines) {
        StringBuilder seen = new StringBuilder();
        for (String line : lines) {
            seen.append(demo.exec(line));
        }
        return seen.toString();
    }

    /** Waits (at most 15 s) until the text is seen; returns what was seen meanwhile. */
    private String until(String text) {
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 60 && seen.indexOf(text) < 0; i++) {
            seen.append(demo.exec("wait 250"));
        }
        return seen.toString();
    }

    /** Init on button8; without a SIM number the one-key login falls back to a guest account. */
    private String guestLogin() {
        System.setProperty("shanyan.phone", "");
        run("click button8");
        until("btn_accept");
        run("click btn_accept");
        return until("dialog AnnouncementDialog");
    }

    @Test
    public void oneKeyLoginAsksForPasswordAndLogoutOpensLoginAgain() {
        // 139 followed by the 8 digits of unique, for example 12345678 gives 13912345678.
        System.setProperty("shanyan.phone", "139" + String.format("%08d", Long.parseLong(unique)));
        // The state is 0 before login, 1 after it, and 0 again after logout.
        assertEquals(0, Cfsdk.getLoginState(demo.top()));
        run("click button8");
        until("btn_accept");
        run("click btn_accept");
        until("shanyan_btn_login");
        run("click shanyan_btn_login");
        String seen = until("dialog ClickableDialog");
        assertTrue(seen, seen.contains("toast: 登录结果result:success"));
        assertTrue(seen, seen.contains("您的账号还未设置密码"));
        assertEquals(1, Cfsdk.getLoginState(demo.top()));
        seen = run("click btn_cancel", "click button9");
        assertTrue(seen, seen.contains("activity started: com.ralveto.component.LoginAcivity"));
        assertEquals(0, Cfsdk.getLoginState(demo.top()));
    }

    @Test
    public void guestLoginShowsNoticeVisitorHintThenBindPrompt() {
        // The notice is cleared in finally even if login fails, so later tests never see it.
        run("notice 今日十点停服维护");
        String seen;
        try {
            seen = guestLogin();
        } finally {
            run("notice");
        }
        assertTrue(seen, seen.contains("dialog AnnouncementDialog: 公告"));
        // a link of the notice carries the user's id and token only when it is one of the SDK's pages
        WebView notice = ShadowDialog.getLatestDialog().findViewById(MResources.getId(demo.top(), "result_url"));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // An outside link opens unchanged; a link under the SDK's base URL gets the uid appended.
        shadowOf(notice).getWebViewClient().shouldOverrideUrlLoading(notice, "https://example.com/event");
        assertEquals("https://example.com/event", app.getNextStartedActivity().getDataString());
        shadowOf(notice).getWebViewClient().shouldOverrideUrlLoading(notice, ApiManager.getInstance().getBaseUrl() + "page/event");
        assertTrue(app.getNextStartedActivity().getDataString().contains("page/event?uid="));
        // Closing the notice shows the visitor hint; closing that brings up the bind-phone prompt.
        seen = run("click close");
        assertTrue(seen, seen.contains("dialog AnnouncementDialog: 温馨提示"));
        seen = run("click close");
        assertTrue(seen, seen.contains("为了您的账号安全，请绑定手机"));
    }

    @Test
    public void realNameCheckAfterLoginReportsAge() {
        run("click button10");
        guestLogin();
        // Logs out the guest and registers a new account named from unique, which must then pass
        // the real-name check.
        run("click close", "click btn_cancel", "click button9", "wait 1000", "click tv_register",
                "click tv_other_register", "type et_username_sj rn" + unique, "type et_pwd_sj pass12345",
                "click rb_must_read");
        run("click btn_sj_reg");
        String seen = until("dialog RealNameDialog");
        assertTrue(seen, seen.contains("dialog RealNameDialog"));
        run("type et_rn_name 张三", "type et_rn_id 110101200001011233", "click btn_bind_identify");
        seen = until("实名制完成");
        // The age is matched as 2 plus one digit, so the check holds as the years pass.
        assertTrue(seen, seen.matches("(?s).*kk: 实名制完成 age：2\\d\n.*"));
    }
}
