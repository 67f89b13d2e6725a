/*
 * Turns payment result messages posted to this handler into an outcome for PayWebFragment.
 */
package com.ralveto.module.webpay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralveto.utils.AlipayResult;

import java.util.Map;

class PayResultHandler extends Handler {

    final PayWebFragment owner;

    PayResultHandler(PayWebFragment payWebFragment) {
        this.owner = payWebFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1 is handled, and its msg.obj must be a Map that AlipayResult reads; other
        // codes are ignored.
        switch (msg.what) {
            case 1: {
                AlipayResult payResult = new AlipayResult((Map) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                String resultInfo = payResult.getMessage();
                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    owner.finishActivity();
                } else {
                    owner.toast(String.format("支付失败:%s 信息:%s..", resultStatus, resultInfo));
                }
                break;
            }

            default:
                break;
        }
    }
}
