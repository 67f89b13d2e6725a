package com.ralveto.controller;

import com.ralveto.common.ApiListenerInfo;
import com.ralveto.wight.CodeVerifyListener;

/** The right exchange code tells the game the follow gift is taken. */
class FollowCallback implements CodeVerifyListener {

    final SjyxSDK sdk;
    final ApiListenerInfo listener;

    FollowCallback(SjyxSDK sdk, ApiListenerInfo listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void onVerified() {
        // The listener is optional. Without one, a verified code reaches nobody.
        if (listener != null) {
            listener.onSuccess("success");
        }
    }
}
