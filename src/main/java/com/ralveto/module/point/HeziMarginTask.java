/*
 * Runnable that moves a FloatHeziView by writing the given top and left margins into its current
 * layout parameters and re-applying them.
 */
package com.ralveto.module.point;

import android.view.ViewGroup;

class HeziMarginTask implements Runnable {
    final FloatHeziView view;
    final int topMargin;
    final int leftMargin;

    HeziMarginTask(FloatHeziView view, int topMargin, int leftMargin) {
        this.view = view;
        this.topMargin = topMargin;
        this.leftMargin = leftMargin;
    }

    public void run() {
        // The parameters are read when the task runs, and the object is left in view.layoutParams
        // so later apply tasks reuse it.
        view.layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.layoutParams.topMargin = topMargin;
        view.layoutParams.leftMargin = leftMargin;
        view.setLayoutParams(view.layoutParams);
    }
}
