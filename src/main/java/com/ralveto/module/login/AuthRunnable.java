/*
 * Posted by the fragment with a delay, it starts the one-key authorization through ShanyanManager
 * only while the fragment still has an activity, using an AuthCallback bound to this runnable as
 * the receiver.
 */
package com.ralveto.module.login;

import com.ralveto.utils.ShanyanManager;

class AuthRunnable implements Runnable {
    final ShanyanLoginFragment fragment;

    AuthRunnable(ShanyanLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (null != fragment.getActivity()) {
            ShanyanManager.getInstance().permissionForAuth(this.fragment.getActivity(), new AuthCallback(this));
        }
    }
}
