/*
 * Count-down timer that, on each tick, rewrites the count-down view's text with a label and the
 * remaining time as hh:mm:ss. When built with mode 1 it also notifies the application on finish.
 */
package com.ralveto.module.point;

import android.os.CountDownTimer;

import com.ralveto.utils.MResources;
import com.ralveto.utils.MyApplication;

import java.text.DecimalFormat;

/**
 * 弹出倒计时以及不同状态的数值变换计时器
 */
class CountDownTextTimer extends CountDownTimer {
    final FloatCountDownView countDownView;
    /**
     * Only the value 1 has an effect: it makes onFinish call onCountDownFinish, and any other
     * value finishes silently.
     */
    final int mode;

    CountDownTextTimer(FloatCountDownView countDownView, long maxDuration, long durationInterval, int mode) {
        super(maxDuration, durationInterval);
        this.countDownView = countDownView;
        this.mode = mode;
    }

    public void onFinish() {
        if (mode == 1) {
            MyApplication.getInstance().onCountDownFinish();
        }
    }

    public void onTick(long millisUntilFinished) {
        // The remaining milliseconds are split into whole days, hours, minutes and seconds. For
        // example, 90061000 ms gives 1 day, 1 h, 1 min and 1 s, which shows as "01:01:01" because
        // the day count is not printed.
        long day = millisUntilFinished / 86400000L;
        long hour = (millisUntilFinished - 86400000L * day) / 3600000L;
        long minutes = (millisUntilFinished - 86400000L * day - 3600000L * hour) / 60000L;
        long second = (millisUntilFinished - day * 86400000L - 3600000L * hour - 60000L * minutes) / 1000L;
        // The "00" pattern pads each part to two digits, so 5 becomes "05".
        DecimalFormat decimalFormat = new DecimalFormat("00");
        // countDownType 0 picks the "sj_guset_delay_count_down" label; any other type picks
        // "si_game_duration_count_down".
        if (countDownView.countDownType == 0) {
            countDownView.countDownText.setText(countDownView.getResources().getString(
                    MResources.getStringId(countDownView.context, "sj_guset_delay_count_down")) + "\n"
                    + decimalFormat.format(hour) + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(second));
        } else {
            countDownView.countDownText.setText(countDownView.getResources().getString(
                    MResources.getStringId(countDownView.context, "si_game_duration_count_down")) + "\n"
                    + decimalFormat.format(hour) + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(second));
        }
    }
}
