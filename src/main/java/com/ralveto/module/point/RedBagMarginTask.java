/*
 * Runnable that moves a FloatRedBagView by writing the given top and left margins into its current
 * layout parameters and re-applying them.
 */
package com.ralveto.module.point;

import android.view.ViewGroup;

 class RedBagMarginTask implements Runnable {
    final FloatRedBagView view;
    final int topMargin;
    final int leftMargin;

    RedBagMarginTask(FloatRedBagView view, int topMargin, int leftMargin) {
        this.view = view;
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
    }

    public void run() {
        // The parameters are read when the task runs, so the parent's latest object is used, and
        // it is kept in view.layoutParams for the apply task.
        view.layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.layoutParams.topMargin = topMargin;
        view.layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(view.layoutParams);
    }
}
