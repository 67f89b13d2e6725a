/*
 * Drives the pop-up count-down view through messages handled on the looper of the thread that
 * created this handler. Message 201 places the view at a fixed spot, makes it visible and then
 * queues message 200. Message 200 runs a timed alpha animation on the inner floatView, and a
 * CountDownAnimationListener receives its events. Message 100 and any other code go straight to
 * the base Handler.
 */
package com.ralveto.module.point;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 弹出倒计时窗口使用的Handler
 */
class CountDownHandler extends Handler {
    /**
     * The view whose margins, visibility and drag flag this handler writes; its screenWidth and
     * screenHeight must already be set.
     */
    final FloatCountDownView countDownView;

    CountDownHandler(FloatCountDownView countDownView) {
        this.countDownView = countDownView;
    }

    public void handleMessage(Message msg) {
        if (msg.what != 100) {
            if (msg.what == 201) {
                // The left margin is 5 dp in pixels and the top margin is a quarter of the screen
                // height; e.g. density 3.0 and height 1920 give left 15 and top 480.
                DisplayMetrics displayMetrics = countDownView.getResources().getDisplayMetrics();
                countDownView.marginLeft = (int) (5.0F * displayMetrics.density);
                countDownView.marginTop = (int) (countDownView.screenHeight * 0.25D);
                // Both margins are clamped into [0, screen size] before they are handed to
                // setMargin.
                if (countDownView.marginLeft < 0) {
                    countDownView.marginLeft = 0;
                }

                if (countDownView.marginLeft > countDownView.screenWidth) {
                    countDownView.marginLeft = countDownView.screenWidth;
                }

                if (countDownView.marginTop < 0) {
                    countDownView.marginTop = 0;
                }

                if (countDownView.marginTop > countDownView.screenHeight) {
                    countDownView.marginTop = countDownView.screenHeight;
                }

                countDownView.setMargin(countDownView.marginTop, countDownView.marginLeft);
                if (countDownView.getVisibility() != View.VISIBLE) {
                    countDownView.setVisibility(View.VISIBLE);
                }


                countDownView.floatView.invalidate();
                countDownView.isScroll = false;
                this.sendEmptyMessage(200);
            } else if (msg.what == 200) {
                // Alpha runs from 1.0 to 1.0, so the view stays opaque. With one repeat the
                // animation lasts about 4000 ms before its end callback reaches the listener.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 1.0F);
                alphaAnimation.setDuration(2000L);
                alphaAnimation.setRepeatCount(1);
                alphaAnimation.setAnimationListener(new CountDownAnimationListener(this));
                countDownView.floatView.startAnimation(alphaAnimation);
            }
        }

        super.handleMessage(msg);
    }
}
