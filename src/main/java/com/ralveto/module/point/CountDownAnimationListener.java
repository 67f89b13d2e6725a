package com.ralveto.module.point;

import android.view.animation.Animation;

/**
 * The hold animation only times the panel; the text is updated by CountDownTextTimer.
 */
class CountDownAnimationListener implements Animation.AnimationListener {
    final CountDownHandler handler;

    CountDownAnimationListener(CountDownHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Ending the hold animation changes nothing; only CountDownTextTimer updates the text.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
