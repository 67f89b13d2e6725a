package com.ralveto.module.point;

import android.view.animation.Animation;

/**
 * After the icon blinks, shows the hint and hides it again 3 s later.
 */
class HeziAnimationListener implements Animation.AnimationListener {
    final HeziViewHandler handler;

    HeziAnimationListener(HeziViewHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both messages are queued at once, the delayed one after, so the handler always gets them
        // in this order.
        handler.sendEmptyMessage(202);
        // 3000 ms is the 3 s in the class comment.
        handler.sendEmptyMessageDelayed(100, 3000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
