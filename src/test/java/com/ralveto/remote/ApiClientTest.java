package com.ralveto.remote;

import android.app.Application;
import android.os.Looper;

import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.bean.RealNameResult;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.server.SdkServer;
import com.ralveto.utils.crypto.CryptoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The project's clients against the server stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static final String APP_ID = "7";
    private static final String KEY = "test-key";
    private final Application app = RuntimeEnvironment.getApplication();
    /** unique per run: the server stand-in keeps its accounts for the whole JVM */
    private final String run = String.valueOf(System.nanoTime() % 100000000);

    /** What a subscriber got: its answer, or its error; and how often each came. */
    static class Got<T> extends ResultSubscriber<T> {
        ApiResponse<T> answer;
        Throwable error;
        int nexts, errors, networkErrors;
        boolean done, onMainThread = true;

        Got() {
            super(KEY, null);
        }

        @Override
        public void onNext(ApiResponse<T> result) {
            nexts++;
            answer = result;
            // Starts true and stays true only if every callback ran on the main looper. With no
            // callbacks it stays true.
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(Throwable e) {
            errors++;
            error = e;
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            // An error also ends the call, so call() stops waiting.
            done = true;
        }

        @Override
        public void onCompleted() {
            done = true;
        }

        @Override
        public void networkError(IOException e) {
            networkErrors++;
            // Counts the call and still runs the base handling.
            super.networkError(e);
        }
    }

    @Before
    public void startServer() throws IOException {
        // Stops any server left running, then binds a free port and points every client at it.
        SdkServer.stop();
        SdkServer.start(0);
        ApiManager.setBaseUrl("http://127.0.0.1:" + SdkServer.port() + "/");
    }

    @After
    public void stopServer() {
        SdkServer.stop();
        ApiManager.setBaseUrl(null);
    }

    /** Subscribes and runs the main looper until the call ends; the answer arrives on it. */
    private static <T> Got<T> call(Observable<ApiResponse<T>> observable) throws InterruptedException {
        Got<T> got = new Got<T>();
        observable.subscribe(got);
        // Waits up to 500 × 20 ms = 10 s. Answers are posted to the main looper, so it is run each
        // round or nothing arrives.
        for (int i = 0; i < 500 && !got.done; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", got.done);
        assertTrue("answered off the main thread", got.onMainThread);
        return got;
    }

    private static <T> ApiResponse<T> answer(Observable<ApiResponse<T>> observable) throws InterruptedException {
        Got<T> got = call(observable);
        // A plain answer must come without an error and through onNext exactly once.
        assertNull(got.error);
        assertEquals(1, got.nexts);
        return got.answer;
    }

    private ApiResponse<LoginResult> login(String name, String password) throws InterruptedException {
        // The password goes out encrypted under the user name as key.
        HashMap params = RequestParams.buildLoginParams(app, 7, name, CryptoUtils.encrypt(password, name), "1.0");
        return answer(ApiClient2.getInstance().login(APP_ID, KEY, params));
    }

    private ApiResponse<Object> register(String name, String password) throws InterruptedException {
        HashMap<String, Object> fields = new HashMap<String, Object>();
        fields.put("userName", name);
        fields.put("password", password);
        return answer((Observable) ApiClient3.getInstance().userNameRegister(APP_ID, KEY, RequestParams.buildRegisterParams(app, fields, null, null)));
    }

    @Test
    public void registerThenLogin() throws Exception {
        String name = "reg" + run;
        assertTrue(register(name, "secret1").isSuccess());
        // The same name must be refused even with another password.
        ApiResponse<Object> again = register(name, "secret2");
        assertFalse(again.isSuccess());
        assertEquals("账号已存在", again.getMessage());

        ApiResponse<LoginResult> ok = login(name, "secret1");
        assertTrue(ok.isSuccess());
        assertEquals(name, ok.getData().getUserName());
        assertNotNull(ok.getData().getUid());
        ApiResponse<LoginResult> wrong = login(name, "secret2");
        assertFalse(wrong.isSuccess());
        assertEquals("密码错误", wrong.getMessage());
    }

    @Test
    public void smsCodeThenBindPhone() throws Exception {
        String name = "sms" + run;
        register(name, "secret1");
        String uid = login(name, "secret1").getData().getUid();
        // For example, run 1234 gives 13900001234.
        String phone = "139" + String.format("%08d", Long.parseLong(run));

        PrintStream out = System.out;
        ByteArrayOutputStream phoneScreen = new ByteArrayOutputStream();
        // The code only reaches the printed SMS, so System.out is captured and restored before any
        // assertion can fail.
        System.setOut(new PrintStream(phoneScreen, true));
        ApiResponse<String> sent;
        try {
            sent = answer(ApiClient3.getInstance().sendBindCode(APP_ID, KEY, RequestParams.buildSendCodeParams(app, 7, uid, phone)));
        } finally {
            System.setOut(out);
        }
        assertTrue(sent.isSuccess());
        assertEquals("验证码已发送至" + phone, sent.getMessage());
        Matcher sms = Pattern.compile("\\[SMS to " + phone + "\\]\\D*(\\d{6})").matcher(phoneScreen.toString());
        assertTrue(phoneScreen.toString(), sms.find());

        // The wrong code is 000000, or 111111 if the real code happens to be 000000, so it never
        // matches.
        ApiResponse<String> wrong = answer(ApiClient3.getInstance().bindPhone(APP_ID, KEY, RequestParams.buildBindPhoneParams(app, uid, "000000".equals(sms.group(1)) ? "111111" : "000000", phone, 7)));
        assertFalse(wrong.isSuccess());
        assertEquals("验证码错误", wrong.getMessage());
        ApiResponse<String> bound = answer(ApiClient3.getInstance().bindPhone(APP_ID, KEY, RequestParams.buildBindPhoneParams(app, uid, sms.group(1), phone, 7)));
        assertTrue(bound.getMessage(), bound.isSuccess());
    }

    @Test
    public void realNameGivesAgeFromId() throws Exception {
        LocalDate today = LocalDate.now();
        // Born 30 years and one day ago, so the birthday has passed and the age is exactly 30; -1
        // means no cap.
        ApiResponse<RealNameResult> adult = realName(today.minusYears(30).minusDays(1));
        assertTrue(adult.isSuccess());
        assertEquals(30, adult.getData().age);
        assertEquals(-1, adult.getData().rechargeLimit);
        // The 12th birthday is tomorrow, so the age is still 11 and some cap of 0 or more applies.
        ApiResponse<RealNameResult> minor = realName(today.minusYears(12).plusDays(1));
        assertEquals(11, minor.getData().age);
        assertTrue(minor.getData().rechargeLimit >= 0);
    }

    private ApiResponse<RealNameResult> realName(LocalDate birth) throws InterruptedException {
        // Region (6 digits) + yyyyMMdd (8) + "123X" (4) gives an 18-character id.
        String id = "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "123X";
        return answer(ApiClient3.getInstance().verifyRealName(APP_ID, KEY, RequestParams.identifyParams(app, APP_ID, "1.0", null, "张三", id)));
    }

    @Test
    public void reportsAreAccepted() throws Exception {
        String uid = "u" + run;
        assertTrue(answer(UserApiClient.getInstance().reportRoleInfo(uid, APP_ID, KEY, RequestParams.roleEventParams(app, uid, APP_ID,
                "1", "S1", "r1", "hero", "3", 1L, 1L, "2", "0", "0", "0"))).isSuccess());
        assertTrue(answer(UserApiClient.getInstance().reportEnterServer(uid, APP_ID, KEY, RequestParams.enterServerParams(app, APP_ID, "1.0",
                "pkg", uid, "1", "r1", "hero", 1L, "0"))).isSuccess());
        assertTrue(answer(UserApiClient.getInstance().reportLevelUp(uid, APP_ID, KEY, RequestParams.levelUpParams(app, uid, APP_ID, "pkg",
                "1.0", "4", "r1", "hero", "1", 1L))).isSuccess());
        assertTrue(answer(ApiClient.getInstance().reportBoxEvent(uid, APP_ID, KEY, RequestParams.boxEventParams(app, uid, 7, "1.0", "show"))).isSuccess());
        assertTrue(answer(ApiClient3.getInstance().reportRealName(APP_ID, KEY, RequestParams.buildReportParams(app, uid, "1.0", 7, 2, 1, 1))).isSuccess());
    }

    @Test
    public void failedAnswerReachesOnNextWithItsMessage() throws Exception {
        Got<RealNameResult> got = call(ApiClient3.getInstance().verifyRealName(APP_ID, KEY,
                RequestParams.identifyParams(app, APP_ID, "1.0", null, "张三", "12345")));
        assertEquals(1, got.nexts);
        assertEquals(0, got.errors);
        assertFalse(got.answer.isSuccess());
        assertEquals("姓名或身份证号码错误", got.answer.getMessage());
    }

    @Test
    public void refusedConnectionReachesOnErrorOnce() throws Exception {
        int closedPort;
        // The port is bound and released at once, so nothing listens on it and the connection is
        // refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiManager.setBaseUrl("http://127.0.0.1:" + closedPort + "/");
        Got<String> got = call(ApiClient3.getInstance().sendBindCode(APP_ID, KEY, RequestParams.buildSendCodeParams(app, 7, "1", "13900000000")));
        // The extra wait and looper run catch a late second delivery, so the counts prove the
        // error came exactly once.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, got.nexts);
        assertEquals(1, got.errors);
        assertEquals(1, got.networkErrors);
        assertTrue(got.error instanceof IOException);
    }
}
