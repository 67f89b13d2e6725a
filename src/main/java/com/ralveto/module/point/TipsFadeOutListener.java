package com.ralveto.module.point;

import android.view.View;
import android.view.animation.Animation;

/**
 * After the fade-out ends, the tips view is set to GONE, so it no longer takes space in the
 * layout.
 */
class TipsFadeOutListener implements Animation.AnimationListener {
    final FloatViewV2 view;

    TipsFadeOutListener(FloatViewV2 view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.tipsView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
