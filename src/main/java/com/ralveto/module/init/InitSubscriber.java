package com.ralveto.module.init;

import com.ralveto.remote.bean.InitDao;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

/** Answer of the init call. */
class InitSubscriber extends ResultSubscriber<InitDao> {

    final InitHelper helper;

    /**
     * InitHelper passes null for token.
     */
    InitSubscriber(InitHelper helper, String appKey, String token) {
        super(appKey, token);
        this.helper = helper;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(ApiResponse<InitDao> result) {
        LogUtils.logDebug(result.toString());
        // A success without data counts as failure, so init(InitDao) never gets null.
        if (result.isSuccess() && result.getData() != null) {
            helper.init(result.getData());
        } else {
            helper.onInitFail(result.getErrorMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(e);
        // The game sees a fixed network-error text, not the exception. The cause appears only in
        // the log.
        helper.onInitFail("网络错误，请重试！");
    }
}
