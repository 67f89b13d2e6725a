package com.ralveto.wight;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.ApiManager;
import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.server.SdkServer;
import com.ralveto.start.RealBackShadow;
import com.ralveto.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The real-name / phone-bind dialog's rules: ID number and age, register submits, phone and SMS code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealBackShadow.class)
public class RealNameDialogTest {

    /**
     * Records events in order as text, so tests can await one and check that none came.
     */
    private Activity activity;
    private final List<String> heard = new ArrayList<>();
    private final DialogActionListener listener = new DialogActionListener() {
        @Override
        public void onCancel(RealNameDialog dialog) {
            heard.add("cancel");
        }

        @Override
        public void onVerified(RealNameDialog dialog) {
            heard.add("verified");
            // Closes the dialog when verified.
            dialog.dismiss();
        }

        @Override
        public void onReported(RealNameDialog dialog, String name, String password) {
            heard.add("reported " + name + " " + password);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Stops any server an earlier test left running, then starts on a free port.
        SdkServer.stop();
        SdkServer.start(0);
        ApiManager.setBaseUrl("http://127.0.0.1:" + SdkServer.port() + "/");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SdkServer.stop();
        // The dialog writes these statics; putting them back keeps one test's verified age out of
        // the next.
        AppConfig.age = 0;
        AppConfig.rechargeLimit = -1;
        AppConfig.DESCRIPTION = "";
    }

    @Test
    public void idNumberGivesAgeAndEmptyFieldsAreRefused() throws Exception {
        DateTimeFormatter day = DateTimeFormatter.ofPattern("yyyyMMdd");
        LocalDate today = LocalDate.now();
        // The birthday falls exactly 20 years ago today, so the age is 20. Born one day later, the
        // birthday is tomorrow and the age is 19.
        assertEquals(20, RealNameDialog.getAgeFromIdCard("110101" + today.minusYears(20).format(day) + "1234"));
        assertEquals(19, RealNameDialog.getAgeFromIdCard("110101" + today.minusYears(20).plusDays(1).format(day) + "1234"));
        // A 15-digit number carries a 6-digit yyMMdd birth date: 6 + 6 + 3 digits.
        assertEquals(30, RealNameDialog.getAgeFromIdCard("110101" + today.minusYears(30).format(DateTimeFormatter.ofPattern("yyMMdd")) + "123"));
        try {
            RealNameDialog.getAgeFromIdCard("1101011990");
            fail("a 10-digit number has no birth date");
        } catch (RuntimeException expected) {
        }

        RealNameDialog dialog = open(2);
        type(dialog, "et_rn_name", "张三");
        // With no ID number the dialog refuses locally, in tv_rn_toast, before any server call.
        click(dialog, "btn_bind_identify");
        assertEquals("名字或者证件号码格式错误", text(dialog, "tv_rn_toast"));

        // 16 digits passes the local check, and the refusal then comes as a toast.
        type(dialog, "et_rn_id", "1101011990030712");
        click(dialog, "btn_bind_identify");
        await(() -> "姓名或身份证号码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A 12-year-old passes. The verified age and a recharge limit of 50 end up in AppConfig.
        String minor = "110101" + today.minusYears(12).format(day) + "1234";
        type(dialog, "et_rn_id", minor);
        click(dialog, "btn_bind_identify");
        await(() -> heard.contains("verified"));
        assertEquals(12, AppConfig.age);
        assertEquals(50, AppConfig.rechargeLimit);
    }

    @Test
    public void registerSubmitIsAnsweredAgainAfterAWrongId() throws Exception {
        // A fresh name each run, so the register is never refused for a name already taken.
        String userName = "rn" + System.nanoTime();
        HashMap<String, Object> account = new HashMap<>();
        account.put("userName", userName);
        account.put("password", "secret123");
        RealNameDialog dialog = new RealNameDialog(activity, 2);
        dialog.setDialogListener(listener);
        dialog.setPendingParams(RealNameDialog.ACTION_USERNAME_REGISTER, account);
        dialog.show();

        // Standard out is captured to count the "report pv" lines. It is put back in the finally
        // even when an await fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            type(dialog, "et_rn_name", "李四");
            type(dialog, "et_rn_id", "1101011990030712");
            click(dialog, "btn_bind_identify");
            await(() -> "姓名或身份证号码错误".equals(ShadowToast.getTextOfLatestToast()));
            type(dialog, "et_rn_id", "110101199003071234");
            click(dialog, "btn_bind_identify");
            await(() -> heard.contains("reported " + userName + " secret123"));
            // Gives any late report a second to arrive before the count below.
            Thread.sleep(1000);
        } finally {
            System.setOut(out);
        }
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
        Matcher verified = Pattern.compile("report pv \\{[^}]*event=dialog_name_verified").matcher(log.toString("UTF-8"));
        assertTrue(verified.find());
        // The first find must succeed and a second must not: exactly one verified event for two
        // submits.
        assertFalse("the failed register is not counted as verified", verified.find());
    }

    @Test
    public void networkErrorsAreToldAndAFailedReportStillHandsTheAccountOn() throws Exception {
        RealNameDialog dialog = open(2);
        // With the server stopped after the dialog opened, each submit ends in the network-error
        // toast.
        SdkServer.stop();
        type(dialog, "et_rn_name", "李四");
        type(dialog, "et_rn_id", "110101199003071234");
        click(dialog, "btn_bind_identify");
        await(() -> "网络错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the first toast, so the next await needs a new one.
        ShadowToast.reset();
        HashMap<String, Object> account = new HashMap<>();
        account.put("userName", "rn1");
        dialog.setPendingParams(RealNameDialog.ACTION_USERNAME_REGISTER, account);
        click(dialog, "btn_bind_identify");
        await(() -> "网络错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));

        // the account was registered; only the report of it fails
        dialog.reportRealName(1, 1, 1, "rn1", "secret123");
        await(() -> heard.contains("reported rn1 secret123"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unclosedTitleMarkInTheDescriptionGetsNoLink() {
        AppConfig.DESCRIPTION = "详见《实名认证规则》和《隐私政策";
        Spanned shown = (Spanned) ((TextView) open(2).findViewById(id("tvRegulation"))).getText();
        assertEquals(AppConfig.DESCRIPTION, shown.toString());
        assertEquals(1, shown.getSpans(0, shown.length(), RegulationClickSpan.class).length);
    }

    @Test
    public void phoneIsCheckedAndOnlyTheSentCodeBinds() throws Exception {
        // An 8-digit zero-padded suffix: nanoTime % 100000000 = 42 gives 100000042, then
        // "00000042". "139" + 8 digits is 11.
        String suffix = String.valueOf(System.nanoTime() % 100000000 + 100000000).substring(1);
        String phone = "139" + suffix;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", "phone:137" + suffix);
        LoginResult[] login = new LoginResult[1];
        // Logs in first, so there is a uid for the phone bind.
        ApiClient3.getInstance().oneKeyLogin("0", "key", params).subscribe(new Subscriber<ApiResponse<LoginResult>>() {
            public void onCompleted() {
            }

            public void onError(Throwable e) {
            }

            public void onNext(ApiResponse<LoginResult> response) {
                login[0] = response.getData();
            }
        });
        await(() -> login[0] != null);
        UserManager.getInstance().saveUser("bind" + phone, null, login[0].getUid());

        RealNameDialog dialog = open(1);
        // Seven digits is refused locally as a bad phone number.
        type(dialog, "et_rn_name", "1391234");
        click(dialog, "btn_bind_identify");
        assertEquals("电话号码格式错误", text(dialog, "tv_rn_toast"));

        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            type(dialog, "et_rn_name", phone);
            click(dialog, "btn_bind_identify");
            await(() -> dialog.findViewById(id("ll_code")).getVisibility() == View.VISIBLE);
        } finally {
            System.setOut(out);
        }
        assertEquals("发送到" + phone, text(dialog, "tv_code_phone"));
        // The 6-digit code is read from the SMS line printed to standard out.
        Matcher sms = Pattern.compile("\\[SMS to " + phone + "] 您的验证码是(\\d{6})").matcher(log.toString("UTF-8"));
        assertTrue(log.toString("UTF-8"), sms.find());
        String code = sms.group(1);

        // Changes only the first digit: 123456 becomes 923456, 912345 becomes 012345.
        String wrong = (code.charAt(0) == '9' ? "0" : "9") + code.substring(1);
        type(dialog, "et_phone_code", wrong);
        // Typing the code triggers the check by itself; a wrong code reports nothing to the
        // listener.
        await(() -> "验证码错误".equals(text(dialog, "tv_code_toast")));
        assertTrue(heard.isEmpty());
        type(dialog, "et_phone_code", code);
        await(() -> heard.contains("verified"));
    }

    private RealNameDialog open(int type) {
        RealNameDialog dialog = new RealNameDialog(activity, type);
        dialog.setDialogListener(listener);
        dialog.show();
        return dialog;
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private void type(RealNameDialog dialog, String name, String text) {
        ((EditText) dialog.findViewById(id(name))).setText(text);
    }

    private void click(RealNameDialog dialog, String name) {
        dialog.findViewById(id(name)).performClick();
    }

    private String text(RealNameDialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(name))).getText().toString();
    }

    /** Runs the main looper while server answers arrive, until the condition holds (10 s at most). */
    static void await(Callable<Boolean> condition) throws Exception {
        // Real sleep lets network threads answer, then the app's clock moves the same 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
