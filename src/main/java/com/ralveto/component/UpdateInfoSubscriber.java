package com.ralveto.component;

import com.ralveto.remote.bean.UpdateApp;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

/** Answer of the update check; data is null when there is no newer version. */
class UpdateInfoSubscriber extends ResultSubscriber<UpdateApp> {

    final UpdateNaticeLogic logic;
    /**
     * true when the user asked for the check; a null result then still shows the latest-version
     * dialog.
     */
    final boolean manual;

    UpdateInfoSubscriber(UpdateNaticeLogic logic, boolean manual, String appKey, String token) {
        super(appKey, token);
        this.logic = logic;
        this.manual = manual;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(ApiResponse<UpdateApp> result) {
        LogUtils.logDebug(result.toString());
        // A failed response is dropped with no callback. Only a success reaches onUpdateInfo, and
        // its data may be null.
        if (result.isSuccess()) {
            logic.onUpdateInfo(result.getData(), manual);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged, so even a manual check gets no answer.
        LogUtils.logError(e);
    }
}
