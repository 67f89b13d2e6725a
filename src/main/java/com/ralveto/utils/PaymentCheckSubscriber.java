package com.ralveto.utils;

import android.content.Context;
import android.util.Log;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.remote.bean.CheckResult;

class PaymentCheckSubscriber extends ResultSubscriber<CheckResult> {
    final EventReporter owner;
    final Context context;
    final String uid;

    PaymentCheckSubscriber(EventReporter owner, String appKey, String token, Context context, String uid) {
        super(appKey, token);
        this.owner = owner;
        this.context = context;
        this.uid = uid;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.i("sendCheck", "check fail " + e.getMessage());
        e.printStackTrace();
    }

    @Override
    public void onNext(ApiResponse<CheckResult> result) {
        try {
            owner.handler.post(new PaymentCheckRunnable(this, result));

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
