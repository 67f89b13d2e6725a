/*
 * Runnable that saves the count-down view's current layout parameters in its layoutParams field,
 * so a later apply task can reuse that same object.
 */
package com.ralveto.module.point;

import android.view.ViewGroup;

/**
 * 弹出倒计时布局捕捉任务
 *
 */
class CountDownLayoutCaptureTask implements Runnable {
    final FloatCountDownView countDownView;

    CountDownLayoutCaptureTask(FloatCountDownView countDownView) {
        this.countDownView = countDownView;
    }

    public void run() {
        // The cast needs the parent to supply MarginLayoutParams; other parameter types throw
        // ClassCastException.
        countDownView.layoutParams = (ViewGroup.MarginLayoutParams) countDownView.getLayoutParams();
    }
}
