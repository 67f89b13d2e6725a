/*
 * Handles the gift-info reply for LibaoBindDialog by writing directly into its fields. A
 * successful reply with data stores libaoCode, shows it in libaoNumberText and switches to the
 * copy layout. An unsuccessful reply or a network error dismisses the dialog.
 */
package com.ralveto.wight;

import com.ralveto.remote.bean.LibaoInfo;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;

class LibaoInfoCallback extends ResultSubscriber<LibaoInfo> {

	final LibaoBindDialog dialog;
	
	LibaoInfoCallback(LibaoBindDialog dialog,String appKey,String token){
		super(appKey, token);
		this.dialog = dialog;
	}
	
	@Override
	public void onCompleted() {
		LogUtils.logInfo("oniCompleted");
		
	}

	@Override
	public void onError(Throwable e) {
		LogUtils.logError("onError");
		LogUtils.logError(e);
		this.dialog.dismiss();
	}

	@Override
	public void onNext(ApiResponse<LibaoInfo> result) {
		LogUtils.logError("onNext");
		if (result.isSuccess()) {
			LogUtils.logError("onNext result true");
			// A successful reply whose data is null leaves the dialog on the bind layout without
			// any message.
			if(result.getData()!=null){
				this.dialog.libaoCode = result.getData().libaoCode;
				this.dialog.libaoNumberText.setText(this.dialog.libaoCode);
				this.dialog.showCopyLayout();
			}
		}else{
			
			LogUtils.logError("onNext result false");
			
			this.dialog.dismiss();
		}
	}
	
}
