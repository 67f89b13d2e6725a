/*
 * Wires process-level lifecycle callbacks into the SDK's helper singletons. attachBaseContext
 * tells LocalTestHelper first, before onCreate runs. onCreate then starts the device-identifier
 * library on newer systems, followed by memory, app, test, analytics, Umeng and push components in
 * a fixed sequence. onTrimMemory hands each trim request to MemoryManager.
 */
package com.ralveto.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.ralveto.analysis.AnalysisImpl;
import com.ralveto.analysis.utils.UmengUtils;
import com.ralveto.push.PushClient;
import com.ralveto.utils.AppInitializer;
import com.ralveto.utils.LocalTestHelper;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MemoryManager;

public class CfApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		LocalTestHelper.getInstance().onAttachBaseContext();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// JLibrary.InitEntry is only attempted on Android O (API 26) and later. Any exception it
		// throws is printed, and startup goes on with the remaining initializers.
		if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
			try {
				JLibrary.InitEntry(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Log.i("kk", "onCreate:"+toString());

		MemoryManager.getInstance().init(this);
		AppInitializer.getInstance().init(this);
		LocalTestHelper.getInstance().onApplicationCreate(this);

		// UmengUtils.init runs before the APP_START event is reported through UmengUtils.analysis.
		// Keep the two calls in this order when adding steps.
		AnalysisImpl.onApplicationCreate(this);
        UmengUtils.init(this);
		UmengUtils.analysis(UmengUtils.EVENT_TYPE.APP_START, null);
		PushClient.init(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtils.logDebug("onLowMemory");
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		LogUtils.logDebug("onTerminate");

	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		LogUtils.logDebug("onTrimMemory");
		// Every trim level, whatever its value, leads to the same MemoryManager.trimMemory call.
		MemoryManager.getInstance().trimMemory();
	}

}
