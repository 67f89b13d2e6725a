package com.ralveto.module.point;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralveto.utils.MResources;

/**
 * 倒计时浮窗: countDownType 0 is the guest time left, otherwise the play time left.
 */
public class FloatCountDownView extends FrameLayout {
    Context context;
    View floatView;
    TextView countDownText;
    int marginLeft, marginTop;
    int screenWidth, screenHeight;
    boolean isScroll;
    int countDownType;
    ViewGroup.MarginLayoutParams layoutParams;

    final CountDownHandler handler = new CountDownHandler(this);
    CountDownTextTimer timer;

    public FloatCountDownView(Context context, int countDownType) {
        super(context);
        this.context = context;
        this.countDownType = countDownType;
        // The screen size is cached here and refreshed on each configuration change, such as a
        // rotation.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        floatView = LayoutInflater.from(context).inflate(
                MResources.getLayoutId(context, "sj_widget_float_countdown"), this, false);
        countDownText = floatView.findViewById(MResources.getId(context, "tv_count_down"));
        addView(floatView);
        // Hidden until start. The layout capture is posted, so it runs after the view is attached.
        setVisibility(View.GONE);
        post(new CountDownLayoutCaptureTask(this));
    }

    /**
     * Restarts the countdown with the given time and shows the panel.
     */
    void start(long millis) {
        // Restarting replaces the timer, so two timers never write the text at once.
        if (timer != null) {
            timer.cancel();
        }
        // Ticks once a second; for example, 90000 ms gives about 90 ticks.
        timer = new CountDownTextTimer(this, millis, 1000L, countDownType);
        timer.start();
        handler.sendEmptyMessage(201);
    }

    void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Queued handler messages are removed too, or one of them could show the panel after stop.
        handler.removeMessages(201);
        handler.removeMessages(200);
        floatView.clearAnimation();
        setVisibility(View.GONE);
    }

    public void setMargin(int topMargin, int leftMargin) {
        post(new CountDownMarginTask(this, topMargin, leftMargin));
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Posted so the layout is reapplied once the new size has taken effect.
        post(new CountDownLayoutApplyTask(this));
    }
}
