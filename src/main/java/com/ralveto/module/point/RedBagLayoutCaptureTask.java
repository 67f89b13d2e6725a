/*
 * Runnable that saves the FloatRedBagView's current layout parameters into its layoutParams field
 * for later reuse; the parent must supply MarginLayoutParams.
 */
package com.ralveto.module.point;

import android.view.ViewGroup;

class RedBagLayoutCaptureTask implements Runnable {
    final FloatRedBagView redBagView;

    RedBagLayoutCaptureTask(FloatRedBagView redBagView) {
        this.redBagView = redBagView;
    }

    public void run() {
        redBagView.layoutParams = (ViewGroup.MarginLayoutParams) redBagView.getLayoutParams();
    }
}
