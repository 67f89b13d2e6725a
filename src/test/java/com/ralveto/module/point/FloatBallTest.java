package com.ralveto.module.point;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralveto.config.AppConfig;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.start.DemoStart;
import com.ralveto.start.RealBackShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Year;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float ball after login, its dock and shrink rules, and the guest countdown panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealBackShadow.class)
public class FloatBallTest {

    @Test
    public void ballShowsShrinksAndOpensUserCentre() throws Exception {
        DemoStart demo = guestLogin();
        // Declines the bind prompt that guestLogin leaves showing.
        demo.exec("click btn_cancel");
        // the box icon beside the ball opens the box's download dialog
        assertTrue(demo.exec("click iv_hezi_icon").contains("dialog DownloadBoxDialog"));
        demo.exec("click iv_close");
        FloatViewV2 ball = held("floatView");
        assertNotNull(ball);
        assertTrue(ball.isAttachedToWindow());
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Left alone for 4.5 s the ball shrinks to half hidden at 0.6 alpha.
        demo.exec("wait 4500");
        assertTrue(ball.isHalfHidden);
        assertEquals(0.6f, ball.getAlpha(), 0.01f);
        // The first tap only brings the full icon back; the second opens the user centre.
        assertFalse(demo.exec("click sj_float_view").contains("UserActicity"));
        assertFalse(ball.isHalfHidden);
        // the user centre's pages are put in place on a worker thread before its page loads
        String seen = demo.exec("click sj_float_view") + demo.exec("wait 1000");
        assertTrue(seen, seen.contains("activity started: com.ralveto.component.UserActicity"));
        assertTrue(seen, seen.contains("/user/index.html"));
        SjyxSDK.getInstance().showKefu(ball.getContext());
        seen = demo.exec("wait 300");
        assertTrue(seen, seen.contains("/user/guest3.html"));
    }

    @Test
    public void ballDocksToTheNearerEdge() {
        FloatViewV2 ball = newBall();
        // Released at x 250 the ball docks right, its left margin at screenWidth minus its width;
        // released at 30 it docks left at margin 0.
        drag(ball, 10, 250, 100);
        assertTrue(ball.isRightSide);
        assertEquals(ball.screenWidth - ball.getWidth(), ball.getMarginParams().leftMargin);
        drag(ball, 250, 30, 100);
        assertFalse(ball.isRightSide);
        assertEquals(0, ball.getMarginParams().leftMargin);
    }

    @Test
    public void aMostlyVerticalDragOpensNothing() {
        FloatViewV2 ball = newBall();
        FloatViewManager.getInstance().init((Activity) ball.getContext());
        // 5 px across and 300 down: a drag, so nothing opens even though the manager holds an
        // activity. init(null) then stops it being held into other tests.
        drag(ball, 10, 15, 400);
        FloatViewManager.getInstance().init(null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pendingHideShrinksOnceAndTapRestores() {
        FloatViewV2 ball = newBall();
        // Message 100 shrinks the ball; a second one on a ball already half hidden leaves the
        // alpha as set, so the shrink happens once.
        ball.handler.sendEmptyMessage(100);
        idle(0);
        assertTrue(ball.isHalfHidden);
        assertEquals(0.6f, ball.getAlpha(), 0.01f);
        ball.setAlpha(1f);
        ball.handler.sendEmptyMessage(100);
        idle(0);
        assertEquals(1f, ball.getAlpha(), 0.01f);
        ball.performClick();
        assertFalse(ball.isHalfHidden);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void guestCountdownShowsAndStopGuestDelayRemovesIt() throws Exception {
        DemoStart demo = realNameDialogOfANewGuest();
        demo.exec("click btn_rn_close");
        demo.exec("wait 1500");
        FloatCountDownView panel = held("countDownView");
        assertNotNull(panel);
        assertTrue(panel.isAttachedToWindow());
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A fresh guest's countdown reads under one hour: 00:59 and some seconds.
        assertTrue(panel.countDownText.getText().toString(), panel.countDownText.getText().toString().contains("00:59:"));
        demo.exec("click sj_float_view");
        demo.exec("click sj_float_view");
        // setValidator true makes the page call stopGuestDealy, spelled as the output prints it;
        // the panel is gone after the short wait.
        String seen = demo.exec("js setValidator true");
        assertTrue(seen, seen.contains("stopGuestDealy"));
        demo.exec("wait 300");
        assertNull(panel.getParent());
    }

    @Test
    public void minorsPlayTimeCountsDownAfterRealName() throws Exception {
        DemoStart demo = realNameDialogOfANewGuest();
        demo.exec("type et_rn_name 张小明");
        // A birth year 12 years before the current one makes the person a minor whenever the test
        // runs.
        demo.exec("type et_rn_id 110101" + (Year.now().getValue() - 12) + "01010011");
        demo.exec("click btn_bind_identify");
        demo.exec("wait 1500");
        demo.exec("click btn_sure");
        // the dialog's context wraps the game's activity: the panel shows on the game
        FloatCountDownView panel = held("countDownView");
        // The panel's context is the game's activity, not the dialog's wrapper.
        assertEquals(demo.top(), panel.context);
        assertTrue(panel.isAttachedToWindow());
        assertTrue(panel.countDownText.getText().toString(), panel.countDownText.getText().toString().contains("00:59:"));
    }

    /** A new guest logs in (from the one-key page or the login page) and closes the notice; the bind prompt shows. */
    public static DemoStart guestLogin() throws Exception {
        DemoStart demo = new DemoStart();
        demo.launch(0, false);
        demo.exec("click button1");
        demo.exec("wait 1500");
        demo.exec("click btn_accept");
        AppConfig.isSwitch = true; // a saved account is not logged in again: the login page shows
        demo.exec("click button3");
        // The one-key page or the login page opens, depending on configuration; back from the
        // first or the guest link on the second both lead to a guest account.
        demo.exec(demo.exec("wait 1500").contains("shanyan_btn_login") ? "back" : "click tv_guest");
        AppConfig.isSwitch = false;
        // Covers the guest auto-login and the notice that follows it.
        demo.exec("wait 6000");
        demo.exec("click close");
        return demo;
    }

    /** A new guest accepts the bind prompt; the one-key bind fails (at once, or when its page is closed) and the real-name dialog follows. */
    private static DemoStart realNameDialogOfANewGuest() throws Exception {
        DemoStart demo = guestLogin();
        demo.exec("click btn_accept");
        if (demo.exec("click tv_onekey").contains("shanyan_btn_login")) {
            demo.exec("back");
        }
        demo.exec("wait 300");
        return demo;
    }

    private static FloatViewV2 newBall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatViewV2 ball = new FloatViewV2(activity, false, false);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(ball,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        idle(0);
        return ball;
    }

    private static void drag(FloatViewV2 ball, int fromX, int toX, int toY) {
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
        // Lets the work the release posted run on the paused main looper.
        idle(500);
    }

    private static void idle(long millis) {
        // Robolectric's paused main looper runs only tasks due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What the SDK's float manager holds under that field name. */
    public static <T> T held(String field) throws Exception {
        Field held = FloatViewManager.class.getDeclaredField(field);
        held.setAccessible(true);
        // An unchecked cast: a wrong type shows up as ClassCastException where the caller assigns
        // the result.
        return (T) held.get(FloatViewManager.getInstance());
    }
}
