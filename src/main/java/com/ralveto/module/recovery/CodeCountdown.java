package com.ralveto.module.recovery;

import android.os.CountDownTimer;

/**
 * Shows the seconds left on the code button and keeps it disabled until the time is up.
 */
class CodeCountdown extends CountDownTimer {
    final PhonePage page;

    CodeCountdown(PhonePage page, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.page = page;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on every tick, so the button stays disabled even if it was enabled elsewhere in the
        // meantime.
        page.sendCodeButton.setEnabled(false);
        // Integer division drops the remainder, so 59 900 ms left shows as "59s".
        page.sendCodeButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        page.sendCodeButton.setEnabled(true);
        page.sendCodeButton.setText("获取验证码");
    }
}
