/*
 * Receives the verification-code reply for LibaoBindDialog. An error toasts the exception message,
 * and a reply toasts the server message; isSuccess is not checked, so success and failure both
 * show only that text.
 */
package com.ralveto.wight;

import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

class GetCodeCallback extends ResultSubscriber<String> {

	final LibaoBindDialog dialog;

	GetCodeCallback(LibaoBindDialog dialog, String appKey, String token) {
		super(appKey, token);
		this.dialog = dialog;
	}

	@Override
	public void onCompleted() {
		LogUtils.logInfo("onCompleted");
	}

	@Override
	public void onError(Throwable e) {
		LogUtils.logError(e);
		this.dialog.showToast(e.getMessage());
	}

	@Override
	public void onNext(ApiResponse<String> result) {
		LogUtils.logDebug(result.toString());
		this.dialog.showToast(result.getMessage());
	}

}
