/*
 * Carries one queued AuthEvent so the fragment can post it to its handler and report it to
 * statistics after a delay.
 */
package com.ralveto.module.login;

import com.ralveto.remote.bean.AuthEvent;

class DispatchRunnable implements Runnable {
    final ShanyanLoginFragment fragment;
    final AuthEvent event;

    DispatchRunnable(ShanyanLoginFragment fragment, AuthEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        fragment.reportEvent(event);
    }
}
