package com.ralveto.module.login;

import android.os.CountDownTimer;

/**
 * Shows the seconds left on the code button and keeps it disabled until the time is up.
 */
class CodeCountDownTimer extends CountDownTimer {
    final RegisterFragment fragment;

    CodeCountDownTimer(RegisterFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The timer can outlive the fragment, so after detach the button must not be touched.
        if (fragment.getActivity() == null) {
            return;
        }
        // Disabled on every tick, so the button stays off for the whole count.
        fragment.codeButton.setEnabled(false);
        // Whole seconds, rounded down: with 59,400 ms left, the button shows "59s".
        fragment.codeButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        if (fragment.getActivity() == null) {
            return;
        }
        // Only the end of the count enables the button again. A cancelled timer never calls
        // onFinish and leaves the button as it is.
        fragment.codeButton.setEnabled(true);
        fragment.codeButton.setText("获取验证码");
    }
}
