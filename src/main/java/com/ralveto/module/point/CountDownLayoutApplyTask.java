/*
 * Runnable that re-applies the layout parameters stored on a FloatCountDownView, and does nothing
 * while none are stored.
 */
package com.ralveto.module.point;

class CountDownLayoutApplyTask implements Runnable {
    final FloatCountDownView countDownView;

    CountDownLayoutApplyTask(FloatCountDownView countDownView) {
        this.countDownView = countDownView;
    }

    public void run() {
        // A null field is skipped rather than passed to setLayoutParams.
        if (countDownView.layoutParams != null) {
            countDownView.setLayoutParams(countDownView.layoutParams);
        }
    }
}
