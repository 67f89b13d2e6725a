package com.ralveto.component;

import android.view.View;

import com.ralveto.wight.ButtonClickListener;

/**
 * Cancel on the "登录中..." dialog only hides it; the login request goes on.
 */
class LoadingCancelListener implements ButtonClickListener {
    final LoginAcivity activity;

    LoadingCancelListener(LoginAcivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Only the dialog goes away; the activity stays, so the login result can still arrive.
        activity.hideDialog();
    }
}
