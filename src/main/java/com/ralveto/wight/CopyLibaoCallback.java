/*
 * Subscriber for the report that LibaoBindDialog sends after a gift code is copied. It only logs,
 * so the success toast the dialog shows does not depend on this reply.
 */
package com.ralveto.wight;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

class CopyLibaoCallback extends ResultSubscriber<String> {

	final LibaoBindDialog dialog;
	
	CopyLibaoCallback(LibaoBindDialog dialog, String appKey, String token){
		super(appKey,token);
		this.dialog = dialog;
	}

	@Override
	public void onCompleted() {
		LogUtils.logInfo("gotLibao oniCompleted");
	}

	@Override
	public void onError(Throwable e) {
		LogUtils.logError("gotLibao onError");
		LogUtils.logError(e);
	}

	@Override
	public void onNext(ApiResponse<String> result) {
		LogUtils.logInfo("gotLibao onNext=" + result.isSuccess());
	}

}
