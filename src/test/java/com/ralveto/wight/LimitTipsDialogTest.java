package com.ralveto.wight;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralveto.common.UserApiListenerInfo;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.start.RealBackShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anti-addiction limit dialog: each kind's text and button, the 5-second close and the logout of the time kinds. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealBackShadow.class)
public class LimitTipsDialogTest {

    /**
     * Each row is shown, checked, then left to run 6.5 s. The time kinds close and log out on
     * their own, and 10001 stays open.
     */
    @Test
    public void eachKindShowsItsRuleButtonAndCountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Collects every onLogout message, so the count after each step shows which dialog kinds
        // logged out.
        List<Object> logouts = new ArrayList<>();
        SjyxSDK.getInstance().setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object msg) {
                logouts.add(msg);
            }
        });
        try {
            // Columns: type, string resource of the tips text, button label, and string resource
            // of the title. A null title is not checked.
            String[][] kinds = {
                    {"1", "sj_time_limit_tips", "退出登录", "sj_time_title"},
                    {"2", "sj_time_duration_tips", "退出登录", "sj_time_title"},
                    {"3", "sj_pay_frobid", "确定", "sj_pay_frobid_title"},
                    {"4", "sj_pay_limit", "确定", "sj_pay_title_leiji"},
                    {"5", "sj_pay_limit", "确定", "sj_pay_title_danbi"},
                    {"10001", "sj_limit_15_tips", "确定", null}};
            for (String[] kind : kinds) {
                LimitTipsDialog dialog = new LimitTipsDialog(activity);
                dialog.showForType(Integer.parseInt(kind[0]));
                assertEquals(kind[0], string(activity, kind[1]), text(dialog, "tv_limit_tips"));
                assertEquals(kind[0], kind[2], text(dialog, "btn_logout"));
                if (kind[3] != null) {
                    assertEquals(kind[0], string(activity, kind[3]), text(dialog, "tv_title"));
                }
                // Only kind 10001 has no countdown. It hides the countdown line and stays open
                // after it.
                boolean counts = !kind[0].equals("10001");
                assertEquals(kind[0], counts ? View.VISIBLE : View.GONE, view(dialog, "tv_dimiss_tips").getVisibility());
                if (counts) {
                    // Runs what show() posted, so the first countdown tick has set the text.
                    idle(0);
                    assertEquals("5秒后自动关闭", text(dialog, "tv_dimiss_tips"));
                }
                // 6500 ms is past the 5 s countdown with room to spare.
                idle(6500);
                assertEquals(kind[0], counts, !dialog.isShowing());
                // Closes a 10001 dialog still showing, so no two dialogs are open at the next row.
                dialog.dismiss();
            }
            // Kinds 1 and 2 each logged out once; kinds 3 to 5 and 10001 did not.
            assertEquals("the two time kinds log out when their 5 s run out", 2, logouts.size());

            LimitTipsDialog pay = new LimitTipsDialog(activity);
            pay.showForType(3);
            view(pay, "btn_logout").performClick();
            // Runs whatever the click posted before checking that the dialog closed.
            idle(0);
            assertFalse(pay.isShowing());
            LimitTipsDialog time = new LimitTipsDialog(activity);
            time.showForType(1);
            view(time, "btn_logout").performClick();
            idle(0);
            assertFalse(time.isShowing());
            assertEquals("only the time kind's button logs out", 3, logouts.size());
            assertTrue(logouts.get(2) != null);
        } finally {
            // The SDK is one instance for all tests, so its listener is cleared here.
            SjyxSDK.getInstance().setUserListener(null);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String string(Activity activity, String name) {
        // getIdentifier gives 0 for an unknown name, and getString(0) then throws, so a misspelt
        // name fails the test.
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    private static View view(LimitTipsDialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName()));
    }

    private static String text(LimitTipsDialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }
}
