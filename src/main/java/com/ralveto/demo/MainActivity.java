/*
 * Drives a demo screen that exercises the Cfsdk calls from one set of buttons. onCreate builds a
 * full-screen layout whose views are looked up by resource name, and wires all twelve stored
 * buttons plus button0 to one shared click listener. It also registers a user listener that logs
 * in again after a logout. Each click runs one action: init, login, init followed by login, role
 * data, two payments, exit, logout, device info, follow checks, identity or an orientation toggle.
 * Results are shown as toasts or logged under tag "kk". The overridden lifecycle hooks,
 * onNewIntent and onActivityResult are forwarded to Cfsdk in the activity's own order.
 */
package com.ralveto.demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.ralveto.common.ApiListenerInfo;
import com.ralveto.common.Cfsdk;
import com.ralveto.common.ExitListener;
import com.ralveto.common.InitListener;
import com.ralveto.common.LoginMessageInfo;
import com.ralveto.common.UserApiListenerInfo;
import com.ralveto.device.DeviceUtils;
import com.ralveto.pay.CfPaymentInfo;
import com.ralveto.user.LoginInfo;
import com.ralveto.utils.MResources;

public class MainActivity extends Activity {

	/**
	 * appid, appkey and agent are shared by the init, login and payment requests built below, so
	 * changing one here changes all of them.
	 */
	private int appid = 0;
	private String appkey= "YOUR_APP_KEY";
	/**渠道号*/
	private String agent = "";
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5,button6,button7,button8,button9,button10,btnOnFollow,btnHasFollow;
	private Spinner spinner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been added; these lines must stay above the layout call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout and every view below are resolved by string name through MResources at run
		// time, so renaming a resource breaks the lookup without a compile error.
		setContentView(MResources.getLayoutId(this, "aty_activity_main"));
		
		// initView must follow setContentView, since findViewById searches the inflated layout.
		initView();
		
		// 启动欢迎语
		Cfsdk.startWelcomanie(this);
		Cfsdk.applicationInit(this);
		Cfsdk.onCreate(this);

		// Sends role data tagged "createRole"; button2's handler uses an overload of the same call
		// with two trailing long values.
		Cfsdk.setExtData(this, agent, "createRole", "123", "七仔", "80", "1", "55区", "25", "vip9", "49工会+hh呵呵");
		
		// onLogout calls super first and then starts a fresh login with the same LoginInfo
		// settings as button3 and button8, so keep the three builders in step when changing one.
		Cfsdk.setUserListener(new UserApiListenerInfo(){

			@Override
			public void onLogout(Object msg) {
				 
				super.onLogout(msg);
				// 注销后重新登录
				LoginInfo mlogin = new LoginInfo();
				mlogin.setAppid(appid);
				mlogin.setAppkey(appkey);
				mlogin.setAgent(agent);
				mlogin.setServer_id("");
				mlogin.setOritation("landscape");
			
				Cfsdk.login(MainActivity.this,mlogin, new ApiListenerInfo() {

				@Override
				public void onSuccess(Object obj) {

					// Only onSuccess is overridden. A null result is ignored, and any non-null
					// result is cast to LoginMessageInfo, so another type would throw
					// ClassCastException.
					if (obj != null) {

						LoginMessageInfo loginx = (LoginMessageInfo) obj;
						String  result= loginx.getResult();
						String  message= loginx.getMessage();
						String  userName= loginx.getUserName();
						String  uid= loginx.getUid();
						String  timeStamp= loginx.getTimestamp();
						String  sign= loginx.getSign();
						loginx.getToken();
						int     age= loginx.getAge();
						// Null fields appear as "null" through string concatenation, and age is an
						// int so it always prints as a number; the token is not included.
						String kflogin = "登录结果result:"+result+"|msg:"+message+"|username:"+userName+"|uid:"+uid+"|timeStamp:"+timeStamp+"|sign:"+sign+"|age:"+age;
								Log.i("kk", kflogin);
								Toast.makeText(MainActivity.this, kflogin, Toast.LENGTH_SHORT).show();
							
						}
					}
				});
			}
		});
	}
	
	private void initView(){
		
		// Each lookup is dereferenced in setOnClickListener below without a null check, so every
		// id name must resolve to a view in aty_activity_main.
		button1 = findViewById(MResources.resourceId(this, "button1", "id"));
		button2 = findViewById(MResources.resourceId(this, "button2", "id"));
		button3 = findViewById(MResources.resourceId(this, "button3", "id"));
		button4 = findViewById(MResources.resourceId(this, "button4", "id"));
		button5 = findViewById(MResources.resourceId(this, "button5", "id"));
		button6=findViewById(MResources.resourceId(this, "button6", "id"));
		button7=findViewById(MResources.resourceId(this, "button7", "id"));
		button8=findViewById(MResources.resourceId(this, "button8", "id"));
		button9=findViewById(MResources.resourceId(this, "button9", "id"));
		button10 = findViewById(MResources.resourceId(this, "button10", "id"));
		btnOnFollow = findViewById(MResources.resourceId(this, "btn_onfollow", "id"));
		btnHasFollow = findViewById(MResources.resourceId(this, "btn_hasfollow", "id"));
		
		// oc is assigned by its field initializer when the activity is constructed, so it is
		// already set when onCreate calls initView.
		button1.setOnClickListener(oc);
		button4.setOnClickListener(oc);
		button2.setOnClickListener(oc);
		button3.setOnClickListener(oc);
		button5.setOnClickListener(oc);
		button6.setOnClickListener(oc);
		button7.setOnClickListener(oc);
		button8.setOnClickListener(oc);
		button9.setOnClickListener(oc);
		button10.setOnClickListener(oc);
		btnOnFollow.setOnClickListener(oc);
		btnHasFollow.setOnClickListener(oc);
		
		// button0 is not kept in a field, so onClick recognises it by id instead of by reference.
		findViewById(MResources.resourceId(this, "button0", "id")).setOnClickListener(oc);
		
	}
	/**
	 * 按钮点击处理
	 * 
	 */
	View.OnClickListener oc = new View.OnClickListener() {
		
		// View does not override equals, so each test is a reference comparison with a stored
		// button. The chain stops at the first match, and a view that matches none does nothing.
		@Override
		public void onClick(View v) {

			 if (v.equals(button1)) {
				// Only toasts the init result; login is a separate button, whereas button8 chains
				// login onto a successful init.
				Cfsdk.initInterface(MainActivity.this, appid, appkey,agent,true, new InitListener() {
					
					@Override
					public void fail(String str_fail) {
		                Toast.makeText(MainActivity.this, "初始化失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void Success(String str_sucess) {
		                Toast.makeText(MainActivity.this, "初始化成功！", Toast.LENGTH_SHORT).show();
					
						}
				});
			}else if(v.equals(button3)){
				
				LoginInfo mlogin = new LoginInfo();
				mlogin.setAppid(appid);
				mlogin.setAppkey(appkey);
				mlogin.setAgent(agent);
				mlogin.setServer_id("");
				mlogin.setOritation("landscape");
			
				Cfsdk.login(MainActivity.this,mlogin, new ApiListenerInfo() {

				@Override
				public void onSuccess(Object obj) {

					if (obj != null) {

						LoginMessageInfo loginx = (LoginMessageInfo) obj;
						String  result= loginx.getResult();
						String  message= loginx.getMessage();
						String  userName= loginx.getUserName();
						String  uid= loginx.getUid();
						String  timeStamp= loginx.getTimestamp();
						String  sign= loginx.getSign();
						loginx.getToken();
						int     age= loginx.getAge();
						String kflogin = "登录结果result:"+result+"|msg:"+message+"|username:"+userName+"|uid:"+uid+"|timeStamp:"+timeStamp+"|sign:"+sign+"|age:"+age;
								Log.i("kk", kflogin);
								Toast.makeText(MainActivity.this, kflogin, Toast.LENGTH_SHORT).show();
							
						}
					}
				});
			
			}else if (v.equals(button2)) {
				
				// Reports role data tagged "enterServer" using the overload with two trailing long
				// arguments.
				Cfsdk.setExtData(MainActivity.this, agent, "enterServer", "123", "七仔", "100", "1", "55区", "25", "vip9", "49工会+hh呵呵", 1L, 1L);
					
			}else if(v.equals(button4)){
				
				CfPaymentInfo payinfo = new CfPaymentInfo();
				payinfo.setAppId(appid);//给自己游戏的ID的值
				payinfo.setAppKey(appkey);// 给自己游戏设置的appkey值
				payinfo.setAgent(agent); // 渠道名称
				payinfo.setServerId("79");// 服务器ID
				payinfo.setRolename("四九游");//角色名
				payinfo.setLevel("26");//角色等级
				payinfo.setRoleid("123");//角色ID
				payinfo.setGameuid("456"); //游戏用户ID
				payinfo.setProductname("10钻石");//商品名称
				payinfo.setGameMoney("钻石"); //显示哪个币种的单位
				payinfo.setAmount("0.01");//金额
				// The bill number is the current time in milliseconds as a decimal string; for
				// example, a reading of 1234567 gives "1234567", and two clicks in the same
				// millisecond give the same number.
				payinfo.setBillNo(System.currentTimeMillis()+"");//订单号
				payinfo.setExtraInfo("44");//扩展信息
				payinfo.setUid("");
				payinfo.setProductId("com.huluwa.overseas_6yuan");//商品ID
				Cfsdk.payment(MainActivity.this, payinfo, new ApiListenerInfo() {
					
					@Override
					public void onSuccess(Object obj) {
						// Only success is handled: a non-null result is logged through its
						// toString.
						if (obj != null) {
							Log.i("kk", "充值流程完成："+obj.toString());
						
							}
					
						}
					});
				
			}else if(v.equals(button7)){

				// Differs from button4 in product name, amount, currency unit and extra info; it
				// adds setMultiple and sets no product id.
				CfPaymentInfo payinfo = new CfPaymentInfo();
				payinfo.setAppId(appid);//给自己游戏的ID的值
				payinfo.setAppKey(appkey);// 给自己游戏设置的appkey值
				payinfo.setAgent(agent); // 渠道名称
				payinfo.setServerId("79");// 服务器ID
				payinfo.setRolename("四九游");//角色名
				payinfo.setLevel("26");//角色等级
				payinfo.setRoleid("123");//角色ID
				payinfo.setGameuid("456"); //游戏用户ID
				payinfo.setProductname("1000元宝");//商品名称
				payinfo.setGameMoney("元宝"); //显示哪个币种的单位
				payinfo.setAmount("200");//金额
				payinfo.setBillNo(System.currentTimeMillis()+"");//订单号
				payinfo.setExtraInfo("");//扩展信息
				payinfo.setUid("");
				payinfo.setMultiple(100);// 支付比例
		        payinfo.setGameMoney("元宝");
				Cfsdk.payment(MainActivity.this, payinfo, new ApiListenerInfo() {
					
					@Override
					public void onSuccess(Object obj) {
						if (obj != null) {
							Log.i("kk", "充值流程完成："+obj.toString());
							}
					}
				});
			 
			}else if (v.equals(button8)){

				// Login is started only inside Success, so it never runs when init reports fail.
				Cfsdk.initInterface(MainActivity.this, appid, appkey,agent,true, new InitListener() {
							
					@Override
					public void fail(String str_fail) {
						Toast.makeText(MainActivity.this, "初始化失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void Success(String str_sucess) {
						Toast.makeText(MainActivity.this, "初始化成功！", Toast.LENGTH_SHORT).show();
							LoginInfo mlogin = new LoginInfo();
							mlogin.setAppid(appid);
							mlogin.setAppkey(appkey);
							mlogin.setAgent(agent);
							mlogin.setServer_id("");
							mlogin.setOritation("landscape");
								
							Cfsdk.login(MainActivity.this,mlogin, new ApiListenerInfo() {

							@Override
							public void onSuccess(Object obj) {

								if (obj != null) {

					
									LoginMessageInfo loginx = (LoginMessageInfo) obj;
								
									String  result= loginx.getResult();
									String  message= loginx.getMessage();
									String  userName= loginx.getUserName();
									String  uid= loginx.getUid();
									String  timeStamp= loginx.getTimestamp();
									String  sign= loginx.getSign();
									loginx.getToken();
									int     age= loginx.getAge();
									String kflogin = "登录结果result:"+result+"|msg:"+message+"|username:"+userName+"|uid:"+uid+"|timeStamp:"+timeStamp+"|sign:"+sign+"|age:"+age;
											Log.i("kk", kflogin);
											Toast.makeText(MainActivity.this, kflogin, Toast.LENGTH_SHORT).show();
										}
									}
								});
					       }
					});
			}else if(v.equals(button5)){
				// The activity is finished only when the callback reports exactly "exit". Calling
				// equals on the literal returns false for a null message, and fail does nothing.
				Cfsdk.exit(MainActivity.this, new ExitListener() {

					@Override
					public void fail(String msg) {
						 
					}

					@Override
					public void ExitSuccess(String msg) {
						 
                     if ("exit".equals(msg)) {
                    	 MainActivity.this.finish();
						 }
					}
		        });
		     }else if (v.equals(button6)){

		    	 // The toast reads indexes 0, 1 and 2 as the two size values and the density, so
		    	 // the returned array must hold at least three values.
		    	 float[] dm=  DeviceUtils.getScreenMetrics(MainActivity.this);
			  
			     Toast.makeText(MainActivity.this,DeviceUtils.getDeviceInfo()+"\n"+ DeviceUtils.getAvailableMemory(MainActivity.this)+"\n"+"当前网络类型: "+DeviceUtils.getNetworkType(MainActivity.this)+"\n"+"是否存在内存卡: "+DeviceUtils.isSdCardMounted()+"\n"+"屏幕尺寸: "+DeviceUtils.getScreenDiagonal(MainActivity.this)+"\n"+"屏幕大小: "+dm[0]+" x "+dm[1]+"\n"+"屏幕密度: "+dm[2],Toast.LENGTH_LONG).show();
		    
		     }else if(v.equals(button9)){
                  	Cfsdk.logout(MainActivity.this,"");
		     }
			 else if(v.equals(btnHasFollow)){
				 // hasFollow's return value is shown through string concatenation, so any return
				 // type displays.
				 Toast.makeText(MainActivity.this,
						 "Cfsdk.hasFollow() = " + Cfsdk.hasFollow(MainActivity.this,"123", "七仔", "5", "1", "55区", "25","vip9", "49工会+hh呵呵")
						 ,Toast.LENGTH_LONG).show();

			 }
			 else if(v.equals(btnOnFollow)) {
				 // The success toast is shown without inspecting obj.
				 Cfsdk.onFollow(MainActivity.this, new ApiListenerInfo() {
					 @Override
					 public void onSuccess(Object obj) {
						 Toast.makeText(MainActivity.this, "关注领取成功", Toast.LENGTH_LONG).show();
					 }
				 });
			 }
			 else if(v.equals(button10))
			 {
				 Cfsdk.idenitfy(MainActivity.this,new ApiListenerInfo(){
					   @Override
					   public void onSuccess(Object obj){
						// obj is cast to Integer and unboxed, so it must be a non-null Integer.
						// Null throws NullPointerException, and another type throws
						// ClassCastException.
						int age = (Integer)obj;
						Log.i("kk","实名制完成 age：" + age);
					}

				 });
			 }

			 else if (v.getId() ==MResources.getId(MainActivity.this, "button0")) {

				// Toggles on the requested, not the actual, orientation. Only LANDSCAPE switches
				// to PORTRAIT; any other value switches to LANDSCAPE, including the unspecified -1
				// that applies when the manifest sets none.
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				} else {

					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back is consumed by returning true, so the default back handling never finishes the
		// activity; leaving depends on the exit callback.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		
			Cfsdk.exit(this, new ExitListener(){

				@Override
				public void ExitSuccess(String msg) {
					
					Log.i("kk", msg);
	                if ("exit".equals(msg)) {
	                	
	                	// Unlike button5, which calls finish, an "exit" reply here ends the whole
	                	// process, so later lifecycle callbacks are not delivered.
	                	System.exit(0);

					}
				}
					
		      @Override
		      public void fail(String msg) {

			   Log.i("kk", "-----"+msg);
			 }
           
		    });
			return true;
		} else {
			
			// Keys other than back keep the default handling.
			return super.onKeyDown(keyCode, event);
			
		}
		
	}
	@Override
	protected void onRestart() {
		// Each of these hooks calls super first and then forwards the activity to Cfsdk.
		super.onRestart();
		Cfsdk.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Cfsdk.onResume(this);
		
	        this.getWindow().getDecorView().getRootView(); 
	        this.getWindow().getDecorView();

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Cfsdk.onPause(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		Cfsdk.onstop(this);
		
	}
	@Override
	protected void onDestroy() {
		// Teardown goes to Cfsdk before super.onDestroy, the opposite order to the other hooks.
		// applicationDestroy follows onDestroy, the reverse of applicationInit before onCreate in
		// onCreate.
		Cfsdk.onDestroy(this);
		Cfsdk.applicationDestroy(this);
		super.onDestroy();
		
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// Only the intent is forwarded, not the activity.
		Cfsdk.onNewIntent(intent);
		
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is passed on after super.
		Cfsdk.onActivityResult(this, requestCode, resultCode, data);

	}
}
