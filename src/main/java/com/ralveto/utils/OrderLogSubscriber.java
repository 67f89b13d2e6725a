package com.ralveto.utils;

import android.util.Log;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.remote.net.response.CheckResponseData;

class OrderLogSubscriber extends ResultSubscriber<CheckResponseData> {
    final EventReporter owner;
    final String ids;

    OrderLogSubscriber(EventReporter owner, String appKey, String token, String ids) {
        super(appKey, token);
        this.owner = owner;
        this.ids = ids;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(ApiResponse<CheckResponseData> result) {
        if (!result.isSuccessful()) {
            return;
        }
        Log.i("sendCheck", "post order log succeed ids:" + ids);
    }
}
