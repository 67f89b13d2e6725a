package com.ralveto.component;

import android.view.View;

/** A tap beside the float-ball tips closes them. */
class FloatTipsCloseListener implements View.OnClickListener {

    final DialogActivity activity;

    FloatTipsCloseListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Finishing the activity removes the tips with it.
        activity.finish();
    }
}
