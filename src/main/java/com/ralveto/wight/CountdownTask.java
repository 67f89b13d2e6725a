package com.ralveto.wight;

import com.ralveto.controller.SjyxSDK;

/**
 * 倒计时：实名弹框的"重新发送"（60秒），防沉迷弹框的自动关闭（5秒）
 */
class CountdownTask implements Runnable {

    final RealNameDialog realNameDialog;
    final LimitTipsDialog limitTipsDialog;

    CountdownTask(RealNameDialog dialog) {
        this.realNameDialog = dialog;
        this.limitTipsDialog = null;
    }

    CountdownTask(LimitTipsDialog dialog) {
        this.realNameDialog = null;
        this.limitTipsDialog = dialog;
    }

    public void run() {
        if (realNameDialog != null) {
            runResend(realNameDialog);
        } else {
            runAutoDismiss(limitTipsDialog);
        }
    }

    private void runResend(RealNameDialog dialog) {
        if (dialog.getContext() == null || dialog.sendAgainText == null || !dialog.isShowing()) {
            return;
        }
        dialog.sendAgainText.removeCallbacks(dialog.countdownTask);
        if (dialog.countdownSeconds > 0) {
            dialog.countdownSeconds -= 1;
            dialog.sendAgainText.setText(dialog.countdownSeconds + "s");
            dialog.sendAgainText.postDelayed(dialog.countdownTask, 1000);
        } else {
            dialog.sendAgainText.setText("重新发送");
        }
    }

    private void runAutoDismiss(LimitTipsDialog dialog) {
        if (dialog.dismissTips == null || !dialog.isShowing()) {
            return;
        }
        dialog.dismissTips.removeCallbacks(dialog.countdownRunnable);
        if (dialog.countdown > 0) {
            dialog.dismissTips.setText(dialog.countdown + "秒后自动关闭");
            dialog.countdown -= 1;
            dialog.dismissTips.postDelayed(dialog.countdownRunnable, 1000);
        } else {
            // 与点击按钮相同：时间限制时退出登录
            if (dialog.type == LimitTipsDialog.TYPE_PAY_LIMIT || dialog.type == LimitTipsDialog.TYPE_TIME_LIMIT) {
                SjyxSDK.getInstance().send(3, "LOGOUT");
            }
            dialog.dismiss();
        }
    }
}
