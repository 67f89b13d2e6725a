package com.ralveto.module.login;

import android.util.Base64;

import com.ralveto.config.AppConfig;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.start.DemoStart;
import com.ralveto.start.RealBackShadow;
import com.ralveto.user.UserManager;
import com.ralveto.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The login jobs, run from the demo's start as a person would (server stand-in in-process). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealBackShadow.class)
public class LoginJobsTest {
    /**
     * Printed by the demo on a successful login, followed by "|msg:", "|username:" and "|uid:".
     */
    static final String DONE = "登录结果result:success";
    DemoStart demo;
    final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    PrintStream out;

    @Before
    public void start() throws Exception {
        // a new device: no saved users in the SDK's singleton
        Field instance = UserManager.class.getDeclaredField("instance");
        // Both singletons are private statics, so they are reset by reflection; otherwise a test
        // would see the users and dialogs of the one before.
        instance.setAccessible(true);
        instance.set(null, null);
        // and no dialog queue left from the test before
        Field sdk = SjyxSDK.class.getDeclaredField("instance");
        sdk.setAccessible(true);
        sdk.set(null, null);
        // A static flag that FloatBallTest also sets; reset so each test starts from the same
        // value.
        AppConfig.isSwitch = false;
        out = System.out;
        // The demo and the in-process server report through System.out; capturing it lets smsCode
        // find codes and tests check server requests. Autoflush puts each line in the buffer at
        // once.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        demo = new DemoStart();
        demo.launch(0, false);
        // Every test starts with the demo launched and this first dialog accepted.
        run("click button1", "wait 1500", "click btn_accept");
    }

    @After
    public void stop() {
        System.setOut(out);
        // Set by oneKeyLogin; cleared so it cannot reach a later test.
        System.clearProperty("shanyan.phone");
    }

    String run(String... lines) {
        StringBuilder seen = new StringBuilder();
        for (String line : lines) {
            seen.append(demo.exec(line));
        }
        return seen.toString();
    }

    static String unique(String prefix, int digits) {
        String n = String.valueOf(System.nanoTime());
        // The last digits of nanoTime give names that differ between tests, so registering never
        // hits an existing account; "137" with 8 digits makes an 11-digit phone.
        return prefix + n.substring(n.length() - digits);
    }

    /** The account page, as a second login shows it on a device with a saved account. */
    String accountPage() {
        // With a saved account on the device, button3 opens the account page instead of the
        // one-key page.
        UserManager.getInstance().saveUser(unique("old", 6), "", null);
        return run("click button3", "wait 1500");
    }

    String smsCode(String phone) throws Exception {
        // printed holds everything since start(), so find() takes the first SMS to this phone; the
        // code is the first run of digits after the tag.
        Matcher m = Pattern.compile("\\[SMS to " + phone + "\\]\\D*(\\d+)").matcher(printed.toString("UTF-8"));
        assertTrue("an SMS reached " + phone, m.find());
        return m.group(1);
    }

    @Test
    public void oneKeyLogin() {
        String phone = unique("137", 8);
        System.setProperty("shanyan.phone", phone);
        String seen = run("click button3", "wait 2000");
        assertTrue(seen, seen.contains("[shanyan_btn_login]"));
        seen = run("click shanyan_btn_login", "wait 4500");
        assertTrue(seen, seen.contains(DONE) && seen.contains("username:" + phone + "|uid:"));
    }

    @Test
    public void otherWaysOnTheOneKeyPageOpenTheAccountPage() throws Exception {
        String seen = run("click button3", "wait 2000");
        assertTrue(seen, seen.contains("其它方式登录>>"));
        // the page's open report goes to the configured server
        assertTrue(printed.toString("UTF-8").contains("[server] report shanyanOpen"));
        seen = run("click 其它方式登录>>", "wait 2000", "type et_password x");
        // These tests treat "!" in the output as a failed command; typing into et_password
        // succeeding shows the account page is on top.
        assertFalse(seen, seen.contains("!") || seen.contains(DONE));
        // Leaving the one-key page this way must not create a guest account.
        assertFalse(printed.toString("UTF-8").contains("sdk/User/guest"));
    }

    @Test
    public void guestAccountThenSecondLoginPicksIt() {
        // closing the one-key page falls back to a guest account, which logs in by itself
        String seen = run("click button3", "wait 2000", "back", "wait 4500");
        // Captures the guest's username, "yk" and digits, for the second login to match.
        Matcher m = Pattern.compile(DONE.replace("|", "\\|") + "\\|msg:[^|]*\\|username:(yk\\d+)\\|uid:\\d+").matcher(seen);
        assertTrue(seen, m.find());
        // after the guest hint and the bind-phone prompt, the next login opens the account page with that account and its password filled in
        seen = run("wait 1500", "click close", "click btn_cancel", "click button3", "wait 1500", "click btn_login", "wait 3000");
        assertTrue(seen, seen.contains(DONE) && seen.contains("username:" + m.group(1) + "|"));
    }

    @Test
    public void registerAccountThenLogIn() {
        String name = unique("acc", 6);
        String seen = accountPage() + run("click tv_register", "click tv_other_register", "type et_username_sj " + name,
                "type et_pwd_sj pass1234", "click rb_must_read", "click btn_sj_reg", "wait 3000");
        assertTrue(seen, seen.contains("注册成功") && seen.contains("username:" + name + "|uid:"));
        // the server asks for the real name after the login
        assertTrue(seen, seen.contains("dialog RealNameDialog"));
        seen = run("type et_rn_name 张三", "type et_rn_id 110101199001011234", "click btn_bind_identify", "wait 1500");
        assertTrue(seen, seen.contains("实名认证成功"));
        seen = run("click button3", "wait 1500", "type et_account " + name, "type et_password wrong99",
                "click btn_login", "wait 1500");
        assertTrue(seen, seen.contains("登录失败：密码错误"));
        assertFalse(seen, seen.contains(DONE));
        seen = run("type et_password pass1234", "click btn_login", "wait 2500");
        assertTrue(seen, seen.contains(DONE) && seen.contains("username:" + name + "|"));
    }

    @Test
    public void registerPhoneWithSmsCode() throws Exception {
        String phone = unique("139", 8);
        accountPage();
        String seen = run("click tv_register", "type et_username_phone " + phone, "type et_pwd_sj pass1234",
                "click rb_must_read", "click btn_phone_reg", "wait 1500");
        String code = smsCode(phone);
        // A wrong code that differs from the real one even when the real one is 000000.
        seen = run("type et_phone_code " + (code.equals("000000") ? "111111" : "000000"), "wait 1500");
        assertTrue(seen, seen.contains("验证码错误"));
        assertFalse(seen, seen.contains("注册成功"));
        seen = run("type et_phone_code " + code, "wait 3000");
        assertTrue(seen, seen.contains("注册成功") && seen.contains(DONE) && seen.contains("username:" + phone + "|"));
    }

    @Test
    public void recoveryPagesSendTheirRequests() throws Exception {
        accountPage();
        String seen = run("click tv_forget_pwd", "type et_phone 13700000000", "click tv_btn_code", "wait 1500");
        assertTrue(seen, seen.contains("验证码已发送至13700000000"));
        seen = run("type et_pwd_code_phone 000000", "type et_pwd_sj newpass1", "click btn_get_pwd", "wait 1500");
        assertTrue(seen, seen.contains("该手机号未绑定此账号"));
        seen = run("click tv_tab_security", "type et_userName_sec nobody", "click tv_sec", "wait 1500");
        assertTrue(seen, seen.contains("账号不存在"));
        // back leaves the recovery pages for the account page
        seen = run("back", "type et_password x");
        assertFalse(seen, seen.contains("!"));
    }

    // The rules the jobs rest on.

    @Test
    public void shanyanFragmentTriesTheLaunchAccountBeforeTheSavedOnes() {
        String name = unique("nobody", 6);
        PrefsUtils.setLaunchAccount(RuntimeEnvironment.getApplication(),
                Base64.encodeToString((name + "|pw123456").getBytes(), Base64.NO_WRAP));
        // Together with the launch account stored above, this makes the fragment try that account
        // first.
        AppConfig.isFirst = true;
        // a saved account too, which would open the account page
        String seen = accountPage() + run("wait 2000");
        assertTrue(seen, seen.contains("登录失败：账号不存在"));
        // The tried launch account is cleared, so a failed one is not tried again.
        assertEquals("", PrefsUtils.getLaunchAccount(RuntimeEnvironment.getApplication()));
        // a failed auto-login falls back to the account page
        assertFalse(seen = run("type et_password x"), seen.contains("!"));
    }

    @Test
    public void withoutOneKeyLoginANewDeviceGetsAGuestAccount() {
        AppConfig.oneKeyLogonOpen = false;
        String seen = run("click button3", "wait 4000");
        assertFalse(seen, seen.contains("[shanyan_btn_login]"));
        assertTrue(seen, seen.contains(DONE) && seen.contains("|username:yk"));
    }

    @Test
    public void changingAccountDuringTheAutoLoginStopsIt() {
        // the guest account that follows a closed one-key page logs in after 1.5 s, unless changed
        String seen = run("click button3", "wait 2000", "back", "wait 600", "click ivReChangeLogin", "wait 2500");
        // Neither a login result nor a return to the game within the 2.5 s after the change.
        assertFalse(seen, seen.contains(DONE) || seen.contains("MainActivity"));
        assertFalse(seen = run("type et_password x"), seen.contains("!"));
    }

    @Test
    public void backIsCountedOnlyWithAnEmptyBackStack() throws Exception {
        accountPage();
        // the register page is on the back stack: back pops it
        String seen = run("click tv_register", "back", "type et_password x");
        assertFalse(seen, seen.contains("!") || seen.contains("最后一页"));
        // slow presses start the count again
        seen = run("back", "wait 1100", "back", "wait 1100", "back");
        assertFalse(seen, seen.contains("toast"));
        // Longer than the 1.1 s gaps above that reset the count, so the quick presses below count
        // from zero.
        Thread.sleep(1100);
        // Six quick presses give the four toasts checked below while the login stays open.
        seen = run("back", "back", "back", "back", "back", "back");
        for (String toast : new String[]{"已经最后一页啦..", "真的是最后一页了..", "真的不登录一下么..", "再点击一次退出..."}) {
            assertTrue(seen, seen.contains("toast: " + toast));
        }
        assertFalse(seen, seen.contains("MainActivity"));
        // the seventh quick press closes the login
        assertTrue(seen = run("back"), seen.contains("on top: com.ralveto.demo.MainActivity\n"));
    }

    @Test
    public void registerChecksTheAgreementAndTheFields() {
        accountPage();
        String seen = run("click tv_register", "type et_username_phone 13712345678", "type et_pwd_sj pass1234",
                "click btn_phone_reg");
        assertTrue(seen, seen.contains("toast: 请先阅读并同意用户协议和隐私政策"));
        // the hint text beside the box ticks it too
        String[][] cases = {{"", "pass1234", "请输入手机号"}, {"13712345678", "", "请输入密码"},
                {"12345", "pass1234", "电话号码格式错误"}, {"13712345678", "12345", "请输入6-16位的密码"}};
        // Ticks the agreement once, so every case below fails on its fields alone.
        run("click textView");
        for (String[] c : cases) {
            seen = run("type et_username_phone " + c[0], "type et_pwd_sj " + c[1], "click btn_phone_reg", "wait 300");
            // The trailing newline matches the whole toast, not the start of a longer one; no code
            // text means no SMS was asked for.
            assertTrue(seen, seen.contains("toast: " + c[2] + "\n") && !seen.contains("验证码"));
        }
        // "type" with no text leaves the field empty.
        seen = run("click tv_other_register", "type et_username_sj", "type et_pwd_sj pass1234", "click btn_sj_reg");
        assertTrue(seen, seen.contains("toast: 请输入账号"));
        seen = run("type et_username_sj someone", "type et_pwd_sj", "click btn_sj_reg", "wait 300");
        assertTrue(seen, seen.contains("toast: 请输入密码") && !seen.contains("注册成功"));
    }
}
