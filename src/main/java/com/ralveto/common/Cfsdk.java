/*
 * Static facade that games call for init, login, payment, exit, role reporting and activity
 * lifecycle. Most methods forward to the SjyxSDK singleton. Many also notify LocalTestHelper, and
 * the lifecycle methods also feed AnalysisImpl and UmengUtils. Calls wrapped in try/catch print
 * the exception and return normally, so callers get no failure signal. The unwrapped ones, such as
 * onCreate, getLoginState and onstop, let exceptions reach the caller. A few hooks only log or
 * return constants.
 */
package com.ralveto.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.ralveto.analysis.AnalysisImpl;
import com.ralveto.analysis.utils.UmengUtils;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.pay.CfPaymentInfo;
import com.ralveto.user.LoginInfo;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.LocalTestHelper;

public class Cfsdk {

	/**
	 * 退出页面
	 * @param activity
	 * @param listener
	 */
	public static void exit(Activity activity, ExitListener listener) {
		// LocalTestHelper is notified on the calling thread. The real exit is then posted to the
		// UI thread through ExitTask. If onExit throws, the task is never posted.
		try {
			LocalTestHelper.getInstance().onExit(activity);
			activity.runOnUiThread(new ExitTask(activity, listener));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Does nothing and always returns "success". Use exit(Activity, ExitListener) instead.
	 */
	@Deprecated
	public static String exit(Activity activity) {
		return "success";
	}

	/**
	 * SDK初始化接口
	 * @param ctx
	 *            Context应用程序上下文对象
	 */
	public static void applicationInit(Context ctx) {
		// Any exception from SjyxSDK is printed and swallowed here, so a failed init is invisible
		// to the caller.
		try {
			SjyxSDK.applicationInit(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SDK退出销毁接口
	 * @param ctx
	 */
	public static void applicationDestroy(Context ctx) {
		try {
			SjyxSDK.applicationDestroy(ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * sdk初始化接口
	 * @param activity
	 *            Context 上下文
	 * @param appId
	 *            int 游戏标识 appId
	 * @param appKey
	 *            游戏标识 appKey
	 * @param egameId
	 *            游戏id
	 * @param isTest
	 *            是否是测试环境
	 * @param listener
	 */
	public static void initInterface(Context activity, int appId,
			String appKey, String egameId, Boolean isTest, InitListener listener) {

		try {
			// LocalTestHelper.onInitInterface only runs when SjyxSDK's init returned without
			// throwing. The same ordering holds in login and payment.
			SjyxSDK.getInstance().initInterface(activity, appId, appKey,
					egameId, isTest, listener);
			LocalTestHelper.getInstance().onInitInterface();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * sdk登录接口
	 * @param activity
	 * @param loginInfo
	 * @param listener
	 */
	public static void login(Activity activity, LoginInfo loginInfo,
			ApiListenerInfo listener) {
		try {
			SjyxSDK.getInstance().login(activity, loginInfo, listener);
			LocalTestHelper.getInstance().onLogin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * sdk创建时回调函数
	 *
	 * @param activity
	 */
	public static void onCreate(Activity activity) {
		// Not wrapped in try/catch, so an exception from any of the three calls reaches the
		// caller's Activity.onCreate. Each call runs only if the one before it succeeded.
		LocalTestHelper.getInstance().onLifecycleEvent(activity, "onCreate");
		AnalysisImpl.onCreate(activity);
		SjyxSDK.getInstance().onCreate(activity);
	}
	/**
	 * 切换账号时的登出
	 * @param activity
	 */
	public static void logout(Activity activity, String isServer) {
		// The activity argument is not used. Only the code 3 and isServer reach SjyxSDK.send.
		SjyxSDK.getInstance().send(3, isServer);
	}

	/**
	 * sdk的支付接口
	 * @param activity
	 * @param paymentInfo
	 * @param listener
	 */
	public static void payment(Activity activity, CfPaymentInfo paymentInfo,
			ApiListenerInfo listener) {
		try {
			SjyxSDK.getInstance().payment(activity, paymentInfo, listener);
			LocalTestHelper.getInstance().onPayment(activity, paymentInfo, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * get agent
	 * @param activity
	 * @return
	 */
	public static String getAgent(Activity activity) {
		// Always returns an empty string, whatever activity is passed.
		return "";
	}

	/**
	 * get version
	 * @return
	 */
	public static String getVersion() {
		// Always returns an empty string.
		return "";
	}

	/**
	 * 获取当前是否已经登录, 可以用于判断用户是否已经登录了。
	 * @return
	 */
	public static int getLoginState(Activity activity) {
		return SjyxSDK.getInstance().getLoginState(activity);
	}

	/**
	 * 设置UserListener接口
	 * @param userApiListener
	 */
	public static void setUserListener(UserApiListenerInfo userApiListener) {
		SjyxSDK.getInstance().setUserListener(userApiListener);
		LocalTestHelper.getInstance().onSetUserListener();
	}

	/**
	 * onstop
	 * @param activity
	 */
	public static void onstop(Activity activity) {
		// No try/catch here. A throw from LocalTestHelper skips SjyxSDK.onstop and reaches the
		// caller.
		LocalTestHelper.getInstance().onLifecycleEvent(activity, "onstop");
		SjyxSDK.getInstance().onstop(activity);
	};

	/**
	 * onrestart
	 * @param activity
	 */
	public static void onRestart(Activity activity) {
		LocalTestHelper.getInstance().onLifecycleEvent(activity, "onRestart");
		SjyxSDK.getInstance().onRestart(activity);
	}

	public static void onFollow(Activity activity,ApiListenerInfo listener){
		SjyxSDK.getInstance().onFollow(activity,listener);
	}

	/**
	 * SDK新手引导接口
	 * @param activity
	 */
	public static void startWelcomanie(Activity activity) {
		try {
            SjyxSDK.startWelcomanie(activity);
			LocalTestHelper.getInstance().onStartWelcomanie();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * 是否已展示渠道号
	 * @param context
	 */

	public static boolean hasFollow(Context context, String roleId,
									String roleName, String roleLevel, String zoneId, String zoneName,
									String balance, String vip, String partyName){

		return SjyxSDK.getInstance().hasFollow(context, roleId, roleName, roleLevel, zoneId,
				zoneName, balance, vip, partyName);
	}


	public static void onNewIntent(Intent intent) {
		// No Activity is available in this callback, so LocalTestHelper receives null for it.
		LocalTestHelper.getInstance().onLifecycleEvent(null, "onNewIntent");
		SjyxSDK.getInstance().onNewIntent(intent);
	}


	public static void onResume(Activity context) {

		// All four calls share one try block. If AnalysisImpl.onResume throws, the Umeng and
		// SjyxSDK resume calls are skipped for this resume.
		try {
			LocalTestHelper.getInstance().onLifecycleEvent(context, "onResume");
			AnalysisImpl.onResume(context);
			UmengUtils.onResume(context);
			SjyxSDK.getInstance().onResume(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public static void onPause(Activity context) {
		LocalTestHelper.getInstance().onLifecycleEvent(context, "onPause");
		// Only the analytics pause is guarded, and it catches Throwable. Umeng and SjyxSDK still
		// pause after an analytics failure, but their own exceptions propagate.
		try {
			AnalysisImpl.onPause(context);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		UmengUtils.onPause(context);
		SjyxSDK.getInstance().onPause(context);
	}
	public static void onDestroy(Activity context) {
		// Catches Throwable, so even Errors from these calls are printed and swallowed. Unlike
		// onResume and onPause, no Umeng call is made here.
		try {
			LocalTestHelper.getInstance().onLifecycleEvent(context, "onDestroy");

			AnalysisImpl.onDestory(context);

			SjyxSDK.getInstance().onDestroy(context);
		}catch (Throwable t){
			t.printStackTrace();
		}
	}

	public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data)
	{
		try {
			SjyxSDK.getInstance().onActivityResult(context, requestCode, resultCode, data);
			LocalTestHelper.getInstance().onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This hook and the three after it only write a verbose "kk" log line. They forward nothing to
	 * SjyxSDK or the analytics helpers.
	 */
	public static void onStart(Activity context){
		Log.v("kk","onStart");
	}

	public static void onConfigurationChanged(Configuration newConfig)
	{
		Log.v("kk","onConfigurationChanged");
	}
	public static void onRequestPermissionsResult(int requestCode,String[] permissions,
										   int[] grantResults)
	{
		Log.v("kk","onRequestPermissionsResult");
	}
	public static void onWindowFocusChanged(boolean hasFocus)
	{
		Log.v("kk","onWindowFocusChanged");
	}


	public static void idenitfy(Activity activity, ApiListenerInfo listener){
		SjyxSDK.getInstance().idenitfy(activity, listener);
	}

	public static void onShowBox(Activity activity, ApiListenerInfo listener){
		SjyxSDK.getInstance().onShowBox(activity, listener);
	}

	/**
	 * 是否已展示实名认证框
	 * @param context
	 */
	public static boolean hasShowBox(Context context, String roleId,
									 String roleName, String roleLevel, String zoneId, String zoneName,
									 String balance, String vip, String partyName){
		return SjyxSDK.getInstance().hasShowBox(context, roleId, roleName, roleLevel, zoneId,
				zoneName, balance, vip, partyName);
	}


	/**
	 * 上传角色数据
	 * @param context
	 * @param roleName 角色昵称
	 * @param level 角色等级，示例：30
	 * @param viplevel 角色vip等级，示例：6
	 * @param sex 角色性别
	 * @param serverId 服务器id
	 * @param serverName 服务器别名
	 */
	public static void setExtData(Context context, String roleId, String roleName,
								  String level, String viplevel, String sex, String union_id,
								  String serverId, String zoneName, String serverName, String gender){

		// Delegates to the full overload with loginTime and logoutTime both fixed at 1.
		setExtData(context, roleId, roleName, level, viplevel, sex,
				union_id, serverId, zoneName, serverName, gender, 1, 1);
	}


	/**
	 * 上传角色数据，第一个字段由渠道值代替 roleId
	 * @param context
	 * @param roleName 角色昵称
	 * @param level 角色等级，示例：30
	 * @param viplevel 角色vip等级，示例：6
	 * @param sex 角色性别
	 * @param serverId 服务器id
	 * @param serverName 服务器别名
	 * @param loginTime 登录时间
	 * @param logoutTime 登出时间
	 */
	public static void setExtData(Context context, String roleId, String roleName,
								  String level, String viplevel, String sex, String union_id,
								  String serverId, String zoneName, String serverName, String gender,
								  long loginTime, long logoutTime){
		// uid always starts empty, so the branch always runs and uid becomes the channel from
		// AppUtils.getChannel. The roleId argument is never forwarded.
		String uid = "";
		if("".equals(uid))
		{
			uid = AppUtils.getChannel(context);
		}
		// setExtdataTask catches its own exceptions, so a SjyxSDK failure does not stop the
		// analytics and test-helper reports. The outer catch covers only those two reports.
		try {
			setExtdataTask(context, uid, roleName, level, viplevel, sex,
					union_id, serverId, zoneName, serverName, gender,	loginTime, logoutTime);
			AnalysisImpl.setExtData(context, uid, roleName,
					level, viplevel, sex, union_id, serverId, zoneName,
					serverName, gender, loginTime, logoutTime);

			LocalTestHelper.getInstance().onSetExtData(context, uid, roleName,
					level, viplevel, sex, union_id, serverId, zoneName,
					serverName, gender, loginTime, logoutTime);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * Isolates the SjyxSDK upload in its own try/catch so the caller's remaining reports still run
	 * if it throws.
	 */
	private static void setExtdataTask(Context context, String uid, String roleName,
								  String level, String viplevel, String sex, String union_id,
								  String serverId, String zoneName, String serverName, String gender,
									   long loginTime, long logoutTime){
		try {
			SjyxSDK.setExtData(context, uid, roleName, level, viplevel, sex,
					union_id, serverId, zoneName, serverName, gender,	loginTime, logoutTime);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
