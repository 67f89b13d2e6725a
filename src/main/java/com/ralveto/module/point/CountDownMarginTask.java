/*
 * Runnable that moves a FloatCountDownView by writing the given top and left margins into its
 * current layout parameters and re-applying them.
 */
package com.ralveto.module.point;

import android.view.ViewGroup;

class CountDownMarginTask implements Runnable {
    final FloatCountDownView view;
    final int topMargin;
    final int leftMargin;

    CountDownMarginTask(FloatCountDownView view, int topMargin, int leftMargin) {
        this.view = view;
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
    }

    public void run() {
        // The parameters are read when the task runs, not when it is built. The same object stays
        // in view.layoutParams for later reuse, and the parent must supply MarginLayoutParams.
        view.layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.layoutParams.topMargin = topMargin;
        view.layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(view.layoutParams);
    }
}
