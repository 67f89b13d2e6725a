/*
 * Counts the dialog's countdown down once per second, showing the seconds left, and shows the
 * resend text when it reaches zero. It reschedules dialog.countdownRunnable each second, and
 * CountdownSubscriber starts it at 60.
 */
package com.ralveto.wight;

class VerifyCodeCountdownTask implements Runnable {
    final VerifyCodeDialog dialog;

    VerifyCodeCountdownTask(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        try {
            // Once the dialog is hidden the chain stops, because nothing is posted again.
            if (dialog.getContext() == null || dialog.countdownView == null || !dialog.isShowing()) {
                return;
            }

            // E.g. from 60 the first run shows 59s; the run that finds 0 shows the resend text and
            // posts nothing more.
            if (dialog.countdown > 0) {
                dialog.countdown -= 1;
                dialog.countdownView.setText(dialog.countdown + "s");
                dialog.countdownView.removeCallbacks(dialog.countdownRunnable);
                dialog.countdownView.postDelayed(dialog.countdownRunnable, 1000);
            } else {
                dialog.countdownView.setText("重新发送");
                dialog.countdownView.removeCallbacks(dialog.countdownRunnable);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
