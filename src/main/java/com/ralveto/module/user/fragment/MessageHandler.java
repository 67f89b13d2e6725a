/*
 * Main-looper handler that carries out the fragment's logout message (what 1). If the host
 * activity was launched with isPaymentActivity set, it sets result code 49001. Otherwise it sends
 * an account-switch event through SjyxSDK. Both branches then finish the activity.
 */
package com.ralveto.module.user.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralveto.controller.SjyxSDK;

class MessageHandler extends Handler {
    UserWebfragmentV2 fragment;

    public MessageHandler(UserWebfragmentV2 fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                boolean isPayAct = false;
                // getActivity() returns null once the fragment is detached, so in that case the
                // extra counts as false and the SDK event is sent.
                if (fragment.getActivity() != null) {
                    isPayAct = fragment.getActivity().getIntent().getBooleanExtra("isPaymentActivity", false);
                }
                if (isPayAct) { //如果当前是支付界面
                    if (fragment.getActivity() != null) fragment.getActivity().setResult(49001);
                } else{
                    SjyxSDK.getInstance().send(3, "切换账号", 500);
                }
                fragment.finishActivity();
                break;
        }
    }
}
