package com.ralveto.module.login;

/**
 * Logs in with the shown account once the delay has passed; skipped when the fragment has left
 * its activity in the meantime.
 */
class AutoLoginRunnable implements Runnable {
    final ShanyanLoginFragment fragment;
    final String account;
    final String secret;

    AutoLoginRunnable(ShanyanLoginFragment fragment, String account, String secret) {
        this.fragment = fragment;
        this.account = account;
        this.secret = secret;
    }

    @Override
    public void run() {
        // The check runs when the delay ends, not when the runnable was posted. login needs a live
        // activity.
        if (fragment.getActivity() != null) {
            fragment.loginController.login(fragment.getActivity(), account, secret);
        }
    }
}
