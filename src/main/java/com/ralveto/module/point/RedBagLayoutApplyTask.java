/*
 * Runnable that re-applies the layout parameters stored on a FloatRedBagView, and does nothing
 * while the field is null.
 */
package com.ralveto.module.point;

class RedBagLayoutApplyTask implements Runnable {
    final FloatRedBagView redBagView;

    RedBagLayoutApplyTask(FloatRedBagView redBagView) {
        this.redBagView = redBagView;
    }

    public void run() {
        if (redBagView.layoutParams != null) {
            redBagView.setLayoutParams(redBagView.layoutParams);
        }
    }
}
