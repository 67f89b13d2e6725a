package com.ralveto.module.webpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveto.component.PaymentActivity;
import com.ralveto.config.AppConfig;
import com.ralveto.config.UserCenterConfig;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.module.point.FloatBallTest;
import com.ralveto.module.point.FloatViewManager;
import com.ralveto.server.SdkServer;
import com.ralveto.start.DemoStart;
import com.ralveto.start.RealBackShadow;
import com.ralveto.utils.MResources;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The payment jobs run from the demo's start with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealBackShadow.class)
public class PaymentJobsTest {

    private DemoStart demo;

    @After
    public void tearDown() {
        // Static state outlives a test in the same JVM. The one-key login phone, the recharge cap
        // set by the limit jobs and the running server would otherwise carry into the next test.
        System.clearProperty("shanyan.phone");
        AppConfig.rechargeLimit = -1;
        SdkServer.stop();
    }

    /**
     * Joins what every step printed, so one assertion can search the output of a whole sequence.
     */
    private String run(String... lines) {
        StringBuilder seen = new StringBuilder();
        for (String line : lines) {
            seen.append(demo.exec(line));
        }
        return seen.toString();
    }

    /**
     * With a null phone the demo stops after init and the privacy prompt, and no one is logged in.
     */
    private void start(String phone) throws Exception {
        demo = new DemoStart();
        demo.launch(0, false);
        run("click button1", "wait 1500", "click btn_accept");
        if (phone != null) {
            System.setProperty("shanyan.phone", phone);
            String seen = run("click button3", "wait 1500", "click shanyan_btn_login");
            // The login result can arrive after the 1500 ms wait, so the output keeps being polled
            // for it.
            seen += waitFor("kk: 登录结果");
            assertTrue(seen, seen.contains("kk: 登录结果"));
            run("click btn_cancel");
        }
    }

    /**
     * Polls at most 40 × 500 ms = 20 s of waiting and returns everything printed. It never fails
     * by itself, so the caller asserts on the text.
     */
    private String waitFor(String text) {
        String seen = "";
        for (int i = 0; i < 40 && !seen.contains(text); i++) {
            seen += demo.exec("wait 500");
        }
        return seen;
    }

    /**
     * Reads the demo's private activity stack by reflection; the last entry is the screen on top.
     * An empty stack throws.
     */
    private Activity top() throws Exception {
        Field field = DemoStart.class.getDeclaredField("stack");
        field.setAccessible(true);
        List<?> stack = (List<?>) field.get(demo);
        return (Activity) stack.get(stack.size() - 1);
    }

    private String text(String id) throws Exception {
        // An unknown id name resolves to 0, so a missing view fails here with a
        // NullPointerException rather than a clear message.
        return ((TextView) top().findViewById(MResources.getId(top(), id))).getText().toString();
    }

    /** Opens the pay screen with the button and checks what it shows. */
    private void open(String button, String amount, String product, String coupons) throws Exception {
        String seen = run("click " + button, "wait 300", "click btn_check", "wait 1500");
        assertTrue(seen, top().getClass().getName().endsWith("PaymentActivity"));
        assertEquals("金额：" + amount + "元", text("tv_amount"));
        assertEquals("商品：" + product, text("tv_product"));
        assertEquals(coupons, text("tv_coupon"));
        ListView methods = (ListView) top().findViewById(MResources.getId(top(), "lv_pay_type"));
        // The pay screen must list exactly two payment methods.
        assertEquals(2, methods.getAdapter().getCount());
    }

    /** Pays with the checked method and returns the pay page's address. */
    private String pay() {
        String seen = run("click btn_pay", "wait 2000");
        // Only loopback pages count. The bill id is the last path segment and runs up to the next
        // whitespace.
        Matcher url = Pattern.compile("webview loaded: (http://127.0.0.1:\\d+/pay/\\S+)").matcher(seen);
        assertTrue(seen, url.find());
        return url.group(1);
    }

    private static String fetch(String url) throws Exception {
        // The page is read whole as UTF-8 because the checked text is Chinese.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The logged-in jobs share one login: a second one-key login in the same JVM shows no auth
     * page (static state of the login stand-in), so they run in turn.
     */
    @Test
    public void loggedInJobs() throws Exception {
        start("13900060001");
        payingCreatesAnUnpaidOrderAndClosingTellsTheGame();
        rePayingABillFromTheUserCentreOpensItsPayPage();
        // This job leaves the cap at 50 until tearDown, so the job after it pays only 0.01.
        aMinorsLimitFromTheServerBlocksTheLargerPayment();
        // last: the demo's start keeps the screen that this one recreates
        aRecreatedPayScreenDropsTheCouponDialogItCannotFill();
    }

    private void payingCreatesAnUnpaidOrderAndClosingTellsTheGame() throws Exception {
        open("button4", "0.01", "10钻石", "代金券：暂无可用");
        String page = pay();
        assertTrue(fetch(page), fetch(page).contains("0.01 元，待支付"));
        // Backing out of the pay page closes the flow, and the game must get the close result.
        String closed = run("back", "wait 300");
        assertTrue(closed, closed.contains("kk: 充值流程完成：close"));

        open("button7", "200.0", "1000元宝", "代金券：2张可用");
        String coupons = run("click tv_coupon", "wait 300");
        assertTrue(coupons, coupons.contains("满50元减8元") && coupons.contains("可使用[btnTv_detail]"));
        GridView list = (GridView) ShadowDialog.getLatestDialog().findViewById(MResources.getId(top(), "gd_coupon"));
        // Position 1 is the coupon that takes 8 off, so the button must show 200.0 − 8 = 192.0.
        list.performItemClick(list.getChildAt(1), 1, 1);
        run("wait 300");
        assertEquals("立即支付 192.0元", text("btn_pay"));
        page = pay();
        assertTrue(fetch(page), fetch(page).contains("192.0 元，待支付"));
        closed = run("back", "wait 300");
        assertTrue(closed, closed.contains("kk: 充值流程完成：close"));
    }

    private void aMinorsLimitFromTheServerBlocksTheLargerPayment() throws Exception {
        // real-name as a 12-year-old: the server answers with a single-payment cap of 50
        final boolean[] done = new boolean[1];
        // The holder was born on 1 January of the current year minus 12, so the age is 12 on any
        // day of the year.
        SjyxSDK.getInstance().identifyAfterLogin(top(), "张小明", "110101" + (java.time.Year.now().getValue() - 12) + "01010011",
                (ok, msg) -> done[0] = ok);
        // The confirmation shows asynchronously; the callback sets done only after it is
        // confirmed.
        waitFor("btn_sure");
        run("click btn_sure");
        assertTrue(done[0]);
        assertEquals(50, AppConfig.rechargeLimit);
        // Button7 asks for 200.0, above the cap of 50, so only the limit prompt shows and no pay
        // screen starts.
        String seen = run("click button7", "wait 300");
        assertTrue(seen, seen.contains("单笔充值限额提示"));
        assertFalse(seen, seen.contains("activity started"));
    }

    @Test
    public void limitRule() throws Exception {
        start(null);
        // A cap of 0 blocks even the 0.01 payment with the under-8 message.
        AppConfig.rechargeLimit = 0;
        String seen = run("click button4", "wait 300");
        assertTrue(seen, seen.contains("未满8周岁的用户不能使用游戏充值服务"));
        assertFalse(seen, seen.contains("activity started"));
        run("click btn_logout");
        // A cap of 100 stops the 200.0 payment of button7 but lets the 0.01 one of button4
        // through.
        AppConfig.rechargeLimit = 100;
        seen = run("click button7", "wait 300");
        assertTrue(seen, seen.contains("单笔充值限额提示"));
        assertFalse(seen, seen.contains("activity started"));
        run("click btn_logout");
        assertTrue(run("click button4", "wait 300").contains("activity started: com.ralveto.component.PaymentActivity"));
    }

    @Test
    public void aPayScreenStartedWithoutPayInfoClosesWithoutAPage() {
        // Started without intent extras, the screen must finish itself instead of staying open
        // empty.
        Activity pay = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aPaidOrderIsReportedOnceAtTheNextLogin() throws Exception {
        // the flavour whose purchase reports go through the server's check after login
        UserCenterConfig.isSendInfoByServer = true;
        // Whatever is printed to System.out is captured as UTF-8; the finally block puts the
        // stream and the flag back.
        PrintStream out = System.out;
        ByteArrayOutputStream server = new ByteArrayOutputStream();
        System.setOut(new PrintStream(server, true, "UTF-8"));
        try {
            demo = FloatBallTest.guestLogin();
            run("click btn_cancel");
            open("button4", "0.01", "10钻石", "代金券：暂无可用");
            String page = pay();
            String bill = page.substring(page.lastIndexOf('/') + 1);
            run("back", "wait 300");
            // True only if the bill is known, which ties the paid order to the page that was just
            // opened.
            assertTrue(SdkServer.markPaid(bill));
            // Two logins follow, and the counts below expect exactly one report over both. The
            // paid order is reported at the first login and never again.
            for (int login = 0; login < 2; login++) {
                // log out: the login page offers the guest account with its password
                String seen = run("click button9", "wait 1500", "click btn_login", "wait 3000", "click close", "click btn_cancel");
                assertTrue(seen, seen.contains("kk: 登录结果result:success"));
            }
            assertEquals(1, ShadowLog.getLogsForTag("gism").stream().filter(l -> l.msg.contains("payment: amount=0.01")).count());
            assertEquals(1, server.toString("UTF-8").lines().filter(l -> l.contains("report orderLog") && l.contains("ids=" + bill)).count());
        } finally {
            System.setOut(out);
            UserCenterConfig.isSendInfoByServer = false;
        }
    }

    private void aRecreatedPayScreenDropsTheCouponDialogItCannotFill() throws Exception {
        // The previous job ends on the limit prompt; btn_logout is clicked there, as in limitRule,
        // before the next payment.
        run("click btn_logout");
        open("button4", "0.01", "10钻石", "代金券：暂无可用");
        run("click tv_coupon", "wait 300");
        // a change of the device's settings recreates the screen: the open dialog's coupons and
        // callback are gone, while the pay page loads its coupons again
        Field field = DemoStart.class.getDeclaredField("controllers");
        field.setAccessible(true);
        // The activity's controller is taken from the demo's private map so that recreate() acts
        // like a settings change on the live screen.
        Activity again = ((Map<?, ActivityController<?>>) field.get(demo)).get(top()).recreate().get();
        // Gives the recreated page time to load its coupons again.
        run("wait 1500");
        assertNull(again.getFragmentManager().findFragmentByTag("dialog"));
        assertEquals("代金券：暂无可用", ((TextView) again.findViewById(MResources.getId(again, "tv_coupon"))).getText().toString());
    }

    private void rePayingABillFromTheUserCentreOpensItsPayPage() throws Exception {
        open("button4", "0.01", "10钻石", "代金券：暂无可用");
        String page = pay();
        // The bill id is the last path segment of the pay page.
        String bill = page.substring(page.lastIndexOf('/') + 1);
        run("back", "wait 300");
        FloatViewManager.getInstance().openUserCenter("home");
        run("wait 3000");
        // Calls the user centre page's reCharge with the bill id. It must reopen the same pay page
        // address, not a new order.
        String seen = run("js reCharge " + bill, "wait 300", "click btn_check", "wait 2000");
        assertTrue(seen, seen.contains("activity started: com.ralveto.component.PaymentActivity"));
        assertTrue(seen, seen.contains("webview loaded: " + page));
        // The first back leaves the pay screen, the second the user centre, which ends on the
        // game's main screen.
        seen = run("back", "wait 300", "back", "wait 300");
        assertTrue(seen, top().getClass().getName().endsWith("MainActivity"));
    }
}
