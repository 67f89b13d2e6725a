/*
 * Sends custom events to Umeng analytics through a queue. analysis pushes events onto the front of
 * history, and postHistoryEvent drains it from the back, oldest first, into command. Once init has
 * found an app key, set isUmeng and created a main-looper handler, command merges base fields with
 * the event params and posts a delayed runnable. The runnable sends the event only while isResume
 * is true and otherwise queues it again. Expected order: preInit/init, then onResume, which sets
 * isResume and flushes the queue; onPause clears it.
 */
package com.ralveto.analysis.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ralveto.config.AppConfig;
import com.ralveto.user.UserManager;
import com.ralveto.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

public class UmengUtils {

	/**
	 * Set only by init when the "umeng_cfappkey" meta-data is non-empty. It gates command,
	 * postHistoryEvent and the lifecycle calls.
	 */
	public static boolean isUmeng = false;
	/**
	 * Stored by preInit and init. postHistoryEvent drops queued commands while it is null.
	 */
	public static Context apContext;
	public static final String ANS_TAG = "Ans";
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	/**
	 * Created in init on the context's main looper. While null, command builds the map but posts
	 * nothing.
	 */
	static Handler handler;
	public static boolean isDebug = false;
	/**
	 * True between onResume and onPause. It is read when each runnable runs, not when the runnable
	 * is posted.
	 */
	static boolean isResume = false;

	// 待上报的事件队列，未 resume 时暂存
	static LinkedList<Command> history = new LinkedList<Command>();

	/**
	 * An empty msg gives null params, so only the base fields are sent.
	 */
	public static void analysis(String event, String msg) {
		HashMap<String, String> map = null;
		if (!TextUtils.isEmpty(msg)) {
			map = new HashMap<String, String>();
			map.put("msg",msg);
		}
		Command command = new Command(event, map);
		// Queued unconditionally; it stays queued until init has enabled reporting.
		history.addFirst(command);
		// Flushing right away sends this event and any older queued ones if reporting is already
		// enabled; otherwise the queue is left intact.
		postHistoryEvent();
	}

	/**
	 * 埋点
	 * @param event
	 * @param params
	 */
	public static void command(final Context context,final String event, final HashMap<String, String> params, long handleDelay) {
		if (!UmengUtils.isUmeng) {
			return;
		}

		try {
			// Base fields, including formatTime, are taken when command is called, not when the
			// runnable later sends.
			final HashMap<String, String> eventMap = getBasisMap();
			if (params != null) {
				Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> en = iter.next();
					String key = en.getKey();
					String val = en.getValue();
					// Empty values are skipped, so they never blank out a base field. A non-empty
					// param with the same key, e.g. "userName", replaces the base value.
					if(!TextUtils.isEmpty(val)){
						eventMap.put(key, val);
					}
				}
			}

			if (handler != null) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isResume) {
							MobclickAgent.onEvent(context, event, eventMap);
							Log.i(ANS_TAG, "command " + event +" :"+eventMap.toString());
						} else {
							// Queued again with the raw params, so the base fields and timestamp
							// are rebuilt on the next attempt. It is sent only after a later
							// onResume or analysis flush.
							history.addFirst(new Command(event, params));
							Log.i(ANS_TAG, "addLast " + event);
						}
					}
				}, handleDelay);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 建立基础数据，例如appId、userName
	 * @return
	 */
	private  static HashMap<String,String> getBasisMap() {
		HashMap<String,String> map = new HashMap<String,String>();
		try {
			String appId = String.valueOf(AppConfig.appId);
			String formatTime = sdf.format(new Date(System.currentTimeMillis()));
			// If getCurrentUser() returns null, this throws before any put, so the map comes back
			// empty and the event carries no base fields.
			String userName =  UserManager.getInstance().getCurrentUser().getUserName();
			if (!TextUtils.isEmpty(appId)) {
				map.put("appId",appId);
			}
			if (!TextUtils.isEmpty(userName)) {
				map.put("userName",userName);
			}
			map.put("formatTime",formatTime);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * 返回did和mac 地址
	 * @param context
	 * @return
	 */
	public static String[] getTestDeviceInfo(Context context){
		// Entries stay null when context is null or a lookup throws.
		String[] deviceInfo = new String[2];
		if(context != null){
			try {
				String device_id = DeviceConfig.getDeviceIdForGeneral(context);
				String mac = DeviceConfig.getMac(context);
				deviceInfo[0] = device_id;
				deviceInfo[1] = mac;
				Log.v(ANS_TAG, String.format("did:%s,mac:%s", device_id,mac));
			} catch (Exception e) {
			}

		}
		return deviceInfo;
	}

	public static void preInit(Context context) {
		try {

			apContext = context;
			String channel = AppUtils.getChannel(context);
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Missing meta-data makes this throw, and the catch means no pre-init happens.
			String value = applicationInfo.metaData.getString("umeng_cfappkey");
			if(!TextUtils.isEmpty(value)){
				UMConfigure.preInit(context, value, channel);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void init(Context context) {
		try {
			apContext = context;
			String channel = AppUtils.getChannel(context);
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String value = applicationInfo.metaData.getString("umeng_cfappkey");
			if(!TextUtils.isEmpty(value)){
				Log.v(ANS_TAG, "umeng_cfappkey is " + value);
				UMConfigure.init(context, value, channel, UMConfigure.DEVICE_TYPE_PHONE, "");

				if (UmengUtils.isDebug) {
					UMConfigure.setLogEnabled(true);
					getTestDeviceInfo(context);
				}
                // The handler is created before isUmeng is set, so command never sees isUmeng true
                // with a null handler from this path.
                handler = new Handler(context.getMainLooper());
                isUmeng = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void onKillProcess() {
		if(!UmengUtils.isUmeng) return;
		try {
			MobclickAgent.onKillProcess(UmengUtils.apContext);
			Log.i(ANS_TAG, "onKillProcess ");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static void onResume(Context context) {
		if (isUmeng) {
			try {
				Log.v(ANS_TAG, "onResume");
				MobclickAgent.onResume(context);
				// isResume is set before flushing so the runnables posted here will send, unless
				// onPause runs before they fire.
				isResume = true;
				postHistoryEvent();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}



	public static void onPause(Context context) {
		if (isUmeng) {
			try {
				Log.v(ANS_TAG, "onPause");
				MobclickAgent.onPause(context);
				isResume = false;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	private static void postHistoryEvent() {

		// The size is taken once, so a pass drains at most the commands present at the start.
		// Sends are staggered: three queued events run at 100, 200 and 300 ms.
		int size = history.size();
		long delay = 100l;
		// While isUmeng is false nothing is polled, so events wait for a later flush.
		while (size > 0 && isUmeng) {
			Command command = history.pollLast();
			// A command polled while apContext is null is discarded, not queued again.
			if (command != null && apContext != null) {
				command(apContext, command.event, command.params, delay);
				delay += 100l;
			}
			size--;
		}
	}


	/**
	 * 埋点事件类型
	 */
	public static class EVENT_TYPE {
		public static String APP_START = "_app_start";//app启动 冷启动
		public static String INIT = "_init";//app初始化
		public static String INIT_R = "_init_r";//app初始化留存
		public static String LOGIN = "_login";//app登陆
		public static String LOGIN_R = "_login_r";//app登陆留存
		public static String ENTER_GAME = "_enter_game";//进闯游戏
		public static String START_PAY = "_start_pay";//开始充值
		public static String END_PAY = "_end_pay";//充值完成
		public static String EXIT = "_exit";//退出
	}

	/**
	 * 待上报的事件
	 */
	static class Command {
		/**
		 * Holds the event name and the caller's raw params only. Base fields are added when it
		 * reaches command.
		 */
		String event;
		HashMap<String, String> params;

		Command(String event, HashMap<String, String> params) {
			this.event = event;
			this.params = params;
		}
	}
}
