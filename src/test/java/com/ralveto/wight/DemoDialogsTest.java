package com.ralveto.wight;

import android.app.Activity;
import android.content.ContextWrapper;

import com.ralveto.start.DemoStart;
import com.ralveto.start.RealBackShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The demo's follow/exchange-code and exit dialogs, opened from its buttons as a person would. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealBackShadow.class)
public class DemoDialogsTest {

    @Test
    public void exchangeCodeRefusesAWrongCodeAndRewardsTheFollowPageCode() throws Exception {
        DemoStart demo = new DemoStart();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The follow code is only printed during launch, so System.out is captured as UTF-8 just
        // around it.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            demo.launch(0, false);
        } finally {
            System.setOut(out);
        }
        // The capture runs up to the first whitespace after the prompt.
        Matcher follow = Pattern.compile("回复“兑换码”获得：(\\S+)").matcher(log.toString("UTF-8"));
        assertTrue(follow.find());
        init(demo);

        String seen = demo.exec("click btn_onfollow");
        assertTrue(seen, seen.contains("dialog ExchangeCodeDialog"));
        seen = demo.exec("click btn_check");
        // An empty code only brings the prompt toast, and the dialog stays open.
        assertTrue(seen, seen.contains("toast: 请输入或粘贴兑换码"));
        demo.exec("type et_code GZ000000X");
        seen = demo.exec("click btn_check");
        // A wrong code keeps the dialog open for another try.
        assertTrue(seen, seen.contains("toast: 兑换码错误,请重新输入") && seen.contains("dialog ExchangeCodeDialog"));
        demo.exec("type et_code " + follow.group(1));
        seen = demo.exec("click btn_check");
        // The printed code rewards the player and closes the dialog.
        assertTrue(seen, seen.contains("toast: 关注领取成功"));
        assertFalse(seen, seen.contains("dialog ExchangeCodeDialog"));
    }

    @Test
    public void exitDialogCancelsOrEndsTheGame() throws Exception {
        DemoStart demo = new DemoStart();
        demo.launch(0, false);
        init(demo);
        String seen = demo.exec("click button5");
        assertTrue(seen, seen.contains("dialog ExitDialog") && seen.contains("[dialog_exit]") && seen.contains("[dialog_cancel]"));
        seen = demo.exec("click dialog_cancel");
        assertFalse(seen, seen.contains("dialog ExitDialog"));
        demo.exec("click button5");
        // The dialog's context wraps the game's Activity, and the base context is that Activity.
        Activity game = (Activity) ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext();
        // Opening the dialog alone must not end the game.
        assertFalse(game.isFinishing());
        seen = demo.exec("click dialog_exit");
        assertFalse(seen, seen.contains("dialog ExitDialog"));
        assertTrue("exit finishes the game's activity", game.isFinishing());
    }

    /** Init (button1), accepting the privacy prompt when it shows. */
    private static void init(DemoStart demo) {
        demo.exec("click button1");
        String seen = demo.exec("wait 1500");
        // The privacy prompt may not show again in the same JVM, so btn_accept is clicked only if
        // its label was printed.
        if (seen.contains("[btn_accept]")) {
            demo.exec("click btn_accept");
        }
    }
}
