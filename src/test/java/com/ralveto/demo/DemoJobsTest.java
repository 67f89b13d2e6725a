package com.ralveto.demo;

import android.content.pm.ActivityInfo;

import com.ralveto.common.Cfsdk;
import com.ralveto.config.AppConfig;
import com.ralveto.remote.ApiManager;
import com.ralveto.server.SdkServer;
import com.ralveto.start.DemoStart;
import com.ralveto.start.RealBackShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The demo's jobs as a person runs them from the start: init, role report, follow, exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealBackShadow.class)
public class DemoJobsTest {

    /**
     * Keeps the real stdout; setUp redirects it so the local server's log can be read.
     */
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream server = new ByteArrayOutputStream();
    private final DemoStart demo = new DemoStart();

    @Before
    public void setUp() throws Exception {
        System.setOut(new PrintStream(server, true, "UTF-8"));
        // Each test starts uninitialized and without follow config from an earlier test.
        AppConfig.isInit = false;
        AppConfig.followDao = null;
    }

    @After
    public void tearDown() {
        System.setOut(out);
        SdkServer.stop();
        AppConfig.isInit = false;
    }

    /**
     * Joins what each demo command reports, in order.
     */
    private String run(String... lines) {
        StringBuilder seen = new StringBuilder();
        for (String line : lines) {
            seen.append(demo.exec(line));
        }
        return seen.toString();
    }

    private String serverLog() throws Exception {
        return server.toString("UTF-8");
    }

    @Test
    public void startReportsTheRoleOfOnCreate() throws Exception {
        // Launching alone, plus 500 ms, already reports the role of onCreate, as ctype 2.
        String seen = demo.launch(0, false) + run("wait 500");
        assertTrue(seen, seen.contains("on top: com.ralveto.demo.MainActivity"));
        assertTrue(seen, seen.contains("kk: MemoryManager onCreate") && seen.contains("kk: MemoryManager onResume"));
        assertTrue(serverLog(), serverLog().contains("report role") && serverLog().contains("ctype=2"));
    }

    @Test
    public void initAsksPrivacyThenSucceeds() throws Exception {
        demo.launch(0, false);
        // Init first asks for privacy consent; it only succeeds after btn_accept.
        String seen = run("click button1", "wait 1500");
        assertTrue(seen, seen.contains("btn_accept"));
        seen = run("click btn_accept");
        assertTrue(seen, seen.contains("toast: 初始化成功！"));
        assertTrue(AppConfig.isInit);
    }

    @Test
    public void initFailsWithTheServerDown() throws Exception {
        demo.launch(0, false);
        // Nothing listens on port 1, so init fails and isInit stays false.
        ApiManager.setBaseUrl("http://127.0.0.1:1/");
        String seen = run("click button1", "wait 1500");
        assertTrue(seen, seen.contains("toast: 初始化失败！"));
        assertFalse(AppConfig.isInit);
    }

    @Test
    public void loginBeforeInitAsksForInit() throws Exception {
        demo.launch(0, false);
        // Login before init only toasts; the login activity never opens.
        String seen = run("click button3", "wait 300");
        assertTrue(seen, seen.contains("toast: 请初始化游戏"));
        assertFalse(seen, seen.contains("LoginAcivity"));
    }

    @Test
    public void button8InitsThenOpensLogin() throws Exception {
        demo.launch(0, false);
        String seen = run("click button8", "wait 1500", "click btn_accept");
        assertTrue(seen, seen.contains("toast: 初始化成功！"));
        assertTrue(seen, seen.contains("activity started: com.ralveto.component.LoginAcivity"));
    }

    @Test
    public void roleReportOfButton2ReachesTheServer() throws Exception {
        demo.launch(0, false);
        server.reset();
        run("click button2", "wait 1000");
        assertTrue(serverLog(), serverLog().contains("ctype=1") && serverLog().contains("roleLevel=100"));
    }

    @Test
    public void deviceInfoScreenTurnAndHasFollow() throws Exception {
        demo.launch(0, false);
        String seen = run("click button6");
        assertTrue(seen, seen.contains("屏幕密度"));
        // button0 toggles orientation: landscape first, then back to portrait.
        run("click button0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, demo.top().getRequestedOrientation());
        run("click button0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, demo.top().getRequestedOrientation());
        // hasFollow stays false until init has loaded the follow config.
        seen = run("click btn_hasfollow");
        assertTrue(seen, seen.contains("Cfsdk.hasFollow() = false"));
        run("click button1", "wait 1500", "click btn_accept");
        seen = run("click btn_hasfollow");
        assertTrue(seen, seen.contains("Cfsdk.hasFollow() = true"));
    }

    @Test
    public void boxFollowsTheInitConfig() throws Exception {
        demo.launch(0, false);
        run("click button1", "wait 1500", "click btn_accept");
        Cfsdk.onShowBox(demo.top(), null);
        assertTrue(run("wait 100").contains("dialog DownloadBoxDialog"));
        // the box app isn't installed: the button downloads it
        String seen = run("click btn_check");
        assertTrue(seen, seen.contains("kk: download ") && seen.contains("/page/box.apk"));
        assertFalse(run("click iv_close").contains("DownloadBoxDialog"));
        // the box shows from its start time on (the SDK compares the role level given as the time)
        long start = Long.parseLong(AppConfig.downloadbox.startTime);
        // Showing from start itself but not from start - 1 means the comparison is inclusive.
        assertTrue(Cfsdk.hasShowBox(demo.top(), "123", "七仔", String.valueOf(start), "1", "55区", "25", "vip9", "h"));
        assertFalse(Cfsdk.hasShowBox(demo.top(), "123", "七仔", String.valueOf(start - 1), "1", "55区", "25", "vip9", "h"));
    }

    @Test
    public void followCodeWrongIsRefusedRightIsTaken() throws Exception {
        demo.launch(0, false);
        run("click button1", "wait 1500", "click btn_accept");
        // A wrong code is refused and the dialog stays; the code from the init config is accepted
        // and the dialog closes.
        String seen = run("click btn_onfollow", "type et_code GZ-WRONG", "click btn_check");
        assertTrue(seen, seen.contains("toast: 兑换码错误,请重新输入"));
        run("type et_code " + AppConfig.followDao.exchangeCode);
        seen = run("click btn_check");
        assertTrue(seen, seen.contains("toast: 关注领取成功"));
        assertFalse(seen, seen.contains("dialog ExchangeCodeDialog"));
    }

    @Test
    public void exitDialogCancelStaysExitFinishes() throws Exception {
        demo.launch(0, false);
        String seen = run("back");
        assertTrue(seen, seen.contains("dialog ExitDialog"));
        // Cancel keeps the activity alive and button5 opens the exit dialog again; only
        // dialog_exit finishes the activity.
        seen = run("click dialog_cancel", "click button5");
        assertTrue(seen, seen.contains("kk: -----cancel") && seen.contains("dialog ExitDialog"));
        assertFalse(seen, seen.contains("(finished)"));
        seen = run("click dialog_exit");
        assertTrue(seen, seen.contains("on top: com.ralveto.demo.MainActivity (finished)"));
    }
}
