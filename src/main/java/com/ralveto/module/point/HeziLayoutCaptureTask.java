/*
 * Runnable that saves the FloatHeziView's current layout parameters into its layoutParams field;
 * the cast needs MarginLayoutParams from the parent.
 */
package com.ralveto.module.point;

import android.view.ViewGroup;

class HeziLayoutCaptureTask implements Runnable {
    final FloatHeziView heziView;

    HeziLayoutCaptureTask(FloatHeziView heziView) {
        this.heziView = heziView;
    }

    public void run() {
        heziView.layoutParams = (ViewGroup.MarginLayoutParams) heziView.getLayoutParams();
    }
}
