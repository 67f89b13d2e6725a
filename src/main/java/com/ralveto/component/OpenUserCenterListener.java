package com.ralveto.component;

import android.view.View;

import com.ralveto.module.point.FloatViewV2;

/** The icon in the float-ball tips opens the user centre. */
class OpenUserCenterListener implements View.OnClickListener {

    final DialogActivity activity;

    OpenUserCenterListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The user centre opens on its home tab before the tips activity finishes.
        FloatViewV2.onFloatOpened(activity, "home");
        activity.finish();
    }
}
