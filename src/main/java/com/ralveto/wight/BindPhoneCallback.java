/*
 * Receives the reply to the phone-binding request that LibaoBindDialog.bindPhone sends. On success
 * it clears AppConfig.bund_mobile and calls dialog.fetchLibaoInfo, which continues in
 * LibaoInfoCallback. On failure it toasts the server message.
 */
package com.ralveto.wight;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.PVStatistics;

class BindPhoneCallback extends ResultSubscriber<String>{

	final LibaoBindDialog dialog;
	
	BindPhoneCallback(LibaoBindDialog dialog,String appKey,String token){
		super(appKey,token);
		this.dialog = dialog;
	}
	
	@Override
	public void onCompleted() {
		LogUtils.logInfo("oniCompleted");
		
		// The page-view event is pushed when the stream completes, whether or not the bind itself
		// succeeded.
		PVStatistics.getInstance(dialog.getContext()).push("dialog_phone_binding");
	}

	@Override
	public void onError(Throwable e) {
		LogUtils.logError("onError");
		LogUtils.logError(e);
	}

	@Override
	public void onNext(ApiResponse<String> result) {
		LogUtils.logError("onNext");
		if (result.isSuccess()) {
			LogUtils.logError("onNext result true");
			AppConfig.bund_mobile=false;
			this.dialog.fetchLibaoInfo();
		}else{
			
			LogUtils.logError("onNext result false");
			
			this.dialog.showToast(result.getMessage());
		}
	}
	
}
