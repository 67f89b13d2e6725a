/*
 * Handles UI messages for a FloatHeziView on the looper of the thread that created this handler.
 * Message 100 hides the hint view, and any code other than 100, 200 and 201 shows it. Message 201
 * places the view from configured percentages, makes it visible with its logo icon and queues 200.
 * Message 200 blinks the icon with an alpha animation, and a HeziAnimationListener receives its
 * events.
 */
package com.ralveto.module.point;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.ralveto.config.AppConfig;

/**
 * Handler to run int the Ui Thread
 *
 */
class HeziViewHandler extends Handler {
    final FloatHeziView heziView;

    HeziViewHandler(FloatHeziView view) {
        this.heziView = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            heziView.hintView.setVisibility(View.GONE);
            heziView.hintView.requestLayout();
        } else {
            if (msg.what == 201) {
                // The position comes from AppConfig.downLoadBoxSetting as percentages of the
                // screen; e.g. xPercent 90 on a 1080 px width gives left 972. Values are clamped
                // into [0, screen size], and with no setting the view keeps its current position.
                if (AppConfig.downLoadBoxSetting != null) {
                    heziView.marginLeft = (int) (heziView.screenWidth * (AppConfig.downLoadBoxSetting.xPercent / 100f));
                    heziView.marginTop = (int) (heziView.screenHeight * (AppConfig.downLoadBoxSetting.yPercent / 100f));
                    if (heziView.marginLeft < 0) {
                        heziView.marginLeft = 0;
                    }
                    if (heziView.marginLeft > heziView.screenWidth) {
                        heziView.marginLeft = heziView.screenWidth;
                    }
                    if (heziView.marginTop < 0) {
                        heziView.marginTop = 0;
                    }
                    if (heziView.marginTop > heziView.screenHeight) {
                        heziView.marginTop = heziView.screenHeight;
                    }
                    heziView.setMargin(heziView.marginTop, heziView.marginLeft);
                }

                if (heziView.getVisibility() != View.VISIBLE) {
                    heziView.setVisibility(View.VISIBLE);
                }

                heziView.setIconImage("sj_image_float_logo");
                heziView.iconView.invalidate();
                heziView.isScroll = false;
                sendEmptyMessage(200);
            } else if (msg.what == 200) {
                // 1000毫秒内 从1变为0，重复一次
                AlphaAnimation animation = new AlphaAnimation(1, 0);
                animation.setDuration(1000);
                animation.setRepeatCount(1);
                animation.setAnimationListener(new HeziAnimationListener(this));
                heziView.iconView.startAnimation(animation);
            } else {
                if (heziView.hintView.getVisibility() != View.VISIBLE) {
                    heziView.hintView.setVisibility(View.VISIBLE);
                    heziView.hintView.requestLayout();
                }
            }
        }
        super.handleMessage(msg);
    }
}
