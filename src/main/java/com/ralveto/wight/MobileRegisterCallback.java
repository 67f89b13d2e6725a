/*
 * Handles the reply to a real-name registration made in RealNameDialog with a mobile number.
 * onError and onNext both end in dialog.reportRealName with sourceId and a first code of 1.
 * Success passes 1 with the mobile and password from extraParams, while a failed reply or a
 * network error passes 2 with nulls. On success it also pushes a page-view event, turns off the
 * login, register and pay checks in AppConfig.validateConfig, and takes the age from the entered
 * ID number.
 */
package com.ralveto.wight;

import android.widget.Toast;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.PVStatistics;

import org.json.JSONObject;

class MobileRegisterCallback extends ResultSubscriber<JSONObject>{
	
	final RealNameDialog dialog;
	
	MobileRegisterCallback(RealNameDialog dialog,String appKey, String token) {
		super(appKey, token);
		this.dialog=dialog;
	}

	@Override
	public void onCompleted() {
		LogUtils.logInfo("oniCompleted");
	}

	@Override
	public void onError(Throwable e) {
		LogUtils.logError(e);
		Toast.makeText(this.dialog.getContext(), "网络错误，请重试！", Toast.LENGTH_SHORT).show();
		dialog.reportRealName(dialog.sourceId,1,2, null,null);
	}

	@Override
	public void onNext(ApiResponse<JSONObject> result) {
		if(result.isSuccess()){
			PVStatistics.getInstance(this.dialog.getContext()).push("dialog_name_verified");
			dialog.showToast("注册成功");
			AppConfig.validateConfig.loginCheck.enabled=false;
			AppConfig.validateConfig.registerCheck.enabled=false;
			AppConfig.validateConfig.payCheck.enabled=false;
			String mobileNum = (String) dialog.extraParams.get("mobile");
			String password = (String) dialog.extraParams.get("password");
			String identifyString=dialog.idInput.getText().toString().trim();
			try {
				// If the ID cannot be parsed, only the stack trace is printed; AppConfig.age keeps
				// its old value and success is still reported. An age under 18 with
				// show_health_tips set to 1 opens HealthTipsDialog.
				int ageString=RealNameDialog.getAgeFromIdCard(identifyString);
				AppConfig.age=ageString;
				if(AppConfig.age<18&&AppConfig.show_health_tips==1){
					new HealthTipsDialog(dialog.getContext(),1).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.reportRealName(dialog.sourceId,1,1,mobileNum, password);
		}
		else{
			Toast.makeText(this.dialog.getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
			dialog.reportRealName(dialog.sourceId,1,2, null,null);
		}
	}

}
