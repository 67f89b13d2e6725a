/*
 * Runnable that re-applies the layout parameters stored on a FloatHeziView, and skips the call
 * while none are stored.
 */
package com.ralveto.module.point;

class HeziLayoutApplyTask implements Runnable {
    final FloatHeziView heziView;

    HeziLayoutApplyTask(FloatHeziView heziView) {
        this.heziView = heziView;
    }

    public void run() {
        if (heziView.layoutParams != null) {
            heziView.setLayoutParams(heziView.layoutParams);
        }
    }
}
