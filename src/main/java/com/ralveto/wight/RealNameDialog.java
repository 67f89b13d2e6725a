/*
 * A dialog that cannot be cancelled, with two forms that toggleMode switches between: phone
 * binding (phone number plus SMS code) and real-name entry (name plus ID number). dialogType picks
 * the starting form. Type 2 opens real-name entry with the switch link hidden. Type 1 opens phone
 * binding with a binding tip and no switch link. Any other type opens real-name entry with the
 * switch link shown. In phone mode, a successful code send swaps the form for a code panel, and
 * PhoneCodeInputListener submits the entered code. In real-name mode, confirm either verifies
 * directly or, after setPendingParams, registers an account with the entered identity. Callbacks
 * report back through dialogListener.
 */
package com.ralveto.wight;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveto.config.AppConfig;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.net.RemoteApi;
import com.ralveto.remote.net.RemoteManager;
import com.ralveto.remote.net.RemoteService;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;
import com.ralveto.utils.MetaDataReader;
import com.ralveto.utils.PreferenceHelper;
import com.ralveto.utils.ShanyanManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class RealNameDialog extends BaseDialog implements View.OnClickListener {

	/**
	 * Label is set by toggleMode; its clicks go to onConfirmClicked.
	 */
	private Button verificationButton;
	/**
	 * 关闭按钮
	 */
	private Button closeButton;
	/**
	 * 切换按钮 在绑定手机与实名认证界面间切换
	 */
	private TextView changeText;
	/**
	 * 验证码获取按钮
	 */
	private Button sendCodeButton;
	/**
	 * 姓名输入框
	 */
	EditText nameInput;
	/**
	 * 身份证号输入框
	 */
	EditText idInput;
	/**
	 * 验证码输入框
	 */
	private EditText codeInput;
	
	/**
	 * 标题
	 */
	TextView titleText;
	
	/**
	 * Holds AppConfig.DESCRIPTION with each 《…》 span turned into a red link, or the plain binding
	 * tip for type 1 dialogs.
	 */
	private TextView regulationText;
	
	/**
	 * 提示文字
	 */
	TextView toastText;
	/**
	 * 电话
	 */
	private TextView phoneText;
	
	/**
	 * 输入框前的图标
	 */
	private ImageView nameIcon;
	private ImageView idIcon;
	
	private LinearLayout tipsLayout;
	/**
	 * 一键注册
	 */
	TextView oneKeyText;
	
	/**
	 * Shown in real-name mode and again by showContentView; hidden in phone mode and while the
	 * code panel is up.
	 */
	Button kefuButton;
	
	/**
	 * 不同类型的提示 逻辑不同
	 */
	int dialogType;

	Context context;

	/**
	 * 实名认证模式
	 */
	private boolean realNameMode = false;
	/**
	 * Fetched at the end of onCreate and nulled in dismiss; onTouchEvent checks it for null before
	 * hiding the keyboard.
	 */
	InputMethodManager inputMethodManager;

	RemoteApi apiService;
	/**
	 * 重新发送倒计时（秒）
	 */
	int countdownSeconds = 60;
	
	/**
	 * True while the code panel is shown after a successful send; it makes the close button return
	 * to the form instead of closing.
	 */
	boolean codeSent = false;
	private FrameLayout verificationCodeLayout;
	
	LinearLayout contentLayout;
	LinearLayout codeLayout;
	TextView codePhoneText;
	TextView sendAgainText;
	private TextView questionText;
	TextView codeToastText;
	CFPhoneCode phoneCodeInput;
	
	public static final int STATE_INPUT = 1;
	public static final int STATE_RESULT = 2;
	public static final int STATE_DONE = 3;

	/**
	 * Picks the register endpoint that submitRealName calls; any other actionType value sends no
	 * request.
	 */
	public static final int ACTION_USERNAME_REGISTER = 1;
	public static final int ACTION_MOBILE_REGISTER = 2;
	private int actionType;
	
	/**
	 * Leaves the code panel and shows the form again; clearing codeSent lets the next close press
	 * reach the listener.
	 */
	private void showContentView(){
		codeSent = false;
		contentLayout.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		kefuButton.setVisibility(View.VISIBLE);
		codeLayout.setVisibility(View.GONE);
	}

	/**
	 * SendCodeCallback posts this on sendAgainText, and dismiss removes it, so no countdown step
	 * runs after the dialog closes.
	 */
	Runnable countdownTask = new CountdownTask(this);

	
	/**
	 * 设置 选中高亮
	 * @param span 文本内容
	 * @param range 高亮范围
	 */
	private void applyRedLink(SpannableStringBuilder span, int[] range){
		// findRange gives a start of -1 for a missing target, which would make an invalid span;
		// both spans share the same exclusive end.
		if(range[0] >= 0){
			span.setSpan(new RegulationClickSpan(this), range[0], range[1], SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), range[0], range[1], SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
	
	/**
	 * 查找范围
	 * @param text 文本内容
	 * @param target 高亮内容
	 * @return range[0]代表开始索引，range[1]代表结束索引
	 */
	private int[] findRange(String text, String target){
		// Only the first match counts: text "ab《c》" with target "《c》" gives [2, 5], and a missing
		// target gives [-1, target.length() - 1].
		int[] range = new int[2];
		range[0] = text.indexOf(target);
		range[1] = range[0] + target.length();
		return range;
	}

	
	/**
	 * Passed back unchanged in every report; it must be set through setSourceId before a type 2
	 * dialog reports.
	 */
	int sourceId;
	public void setSourceId(int id){
		this.sourceId = id;
	}

	/**
	 * 上报实名认证结果
	 * @param sourceId 相关id
	 * @param type 验证类型
	 * @param result 结果
	 */
	public void reportRealName(int sourceId, int type, int result, String userName, String password){
		UserInfo userInfo = UserManager.getInstance().getCurrentUser();
		// A missing user or a null uid is reported as "0" instead of failing.
		String uid = userInfo == null ? "0" : userInfo.uid != null ?  userInfo.uid : "0";

		// This dialog and RealNameCallback pass type 1, with result 0 on close, 1 on success and 2
		// on a failed reply or an error.
		HashMap<String, Object> params = RequestParams.buildReportParams(getContext(), uid, AppConfig.ver_id, AppConfig.appId, sourceId, type, result);

		// ReportCallback notifies the listener and dismisses only when a user name is given; every
		// call in this dialog flow passes null.
		ApiClient3.getInstance().reportRealName(AppConfig.appId + "", AppConfig.appKey, params).subscribe(
				new ReportCallback(this, AppConfig.appKey, AppConfig.EncryptToken, userName, password));
	}

	/**
	 * 验证身份证年龄
	 * @param id 身份证
	 * @return 年龄
	 * @throws ParseException
	 */
	public static int getAgeFromIdCard(String id) throws ParseException {
		String birthday = "";
	    // An 18-digit ID carries yyyyMMdd at indexes 6–13; a 15-digit ID carries yyMMdd at 6–11
	    // and gets the prefix 19.
	    if(id.length()==18){
	    	birthday = id.substring(6, 14);
	    }else if(id.length()==15){
	    	birthday = "19" + id.substring(6, 12);
	    }else{
	    	// Any other length throws an unchecked exception rather than ParseException.
	    	throw new RuntimeException("身份证号码格式错误");
	    } 
	    System.out.println(birthday);
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	    Date bDay = sdf.parse(birthday);
	    
	    Calendar cal = Calendar.getInstance();
	    int yearNow = cal.get(Calendar.YEAR);
	    int monthNow = cal.get(Calendar.MONTH);
	    int dayNow = cal.get(Calendar.DAY_OF_MONTH);
	    
	    cal.setTime(bDay);
	    int yearBirth = cal.get(Calendar.YEAR);
	    int monthBirth = cal.get(Calendar.MONTH);
	    int dayBirth = cal.get(Calendar.DAY_OF_MONTH);
	    // One year is taken off while this year's birthday is still ahead. For example, born
	    // 20050615 and checked on 20230614: 2023 − 2005 = 18, same month and 14 < 15, so 17; on
	    // 20230615 it stays 18.
	    int age = yearNow - yearBirth;
	    if(monthNow <= monthBirth){
	    	if(monthNow == monthBirth){
	    		 if(dayNow < dayBirth)age--;
	    	}else{
	    		age--;
	    	}
	    }
	    return age;
	}

	/**
	 * Must be called before confirm is pressed; a non-null extraParams map is what switches
	 * confirm from direct verification to registration.
	 */
	public void setPendingParams(int action, HashMap<String, Object> extraParams) {
		this.actionType = action;
		this.extraParams = extraParams;
	}
	
	HashMap<String, Object> extraParams;
	
	public RealNameDialog(Context context, int dialogType) {
		// The theme is looked up by the style name Sj_MyDialog. Views are bound only in onCreate,
		// so setOneKeyVisible needs the dialog to have been created.
		super(context, MResources.resourceId(context, "Sj_MyDialog", "style"));
		this.context = context;
		this.dialogType = dialogType;
		apiService = RemoteManager.getInstance().create(RemoteService.class);
	}

	/**
	 * 在绑定手机与实名认证输入界面间切换
	 */
	private void toggleMode() {
		// The same two inputs and icons serve both forms, so each switch clears their text and
		// re-sets hints, input types and visibilities.
		if (realNameMode == false) {
			realNameMode = true;
			String title = getContext().getString(MResources.getStringId(getContext(), "sj_real_name"));
			if(!TextUtils.isEmpty(title)){
				title = title.replace("示例平台", "");
			}
			titleText.setText(title);
			nameIcon.setImageResource(MResources.getDrawableId(getContext(), "cf_rn_name"));
			idIcon.setImageResource(MResources.getDrawableId(getContext(), "cf_rn_id"));
			nameInput.setText("");
			nameInput.setHint("请填写姓名");
			nameInput.setInputType(InputType.TYPE_CLASS_TEXT);
			idInput.setText("");
			idInput.setVisibility(View.VISIBLE);
			codeInput.setText("");
			codeInput.setVisibility(View.GONE);
			// Limits the ID field to the characters listed in the sj_xianzhi string resource.
			String allowedDigits = getContext().getResources().getString(MResources.getStringId(getContext(), "sj_xianzhi"));
			idInput.setKeyListener(DigitsKeyListener
					.getInstance(allowedDigits));
			sendCodeButton.setVisibility(View.GONE);
			changeText.setText("手机验证");
			toastText.setText("实名信息一旦确认无法更改，请谨慎操作");
			tipsLayout.setVisibility(View.VISIBLE);
			kefuButton.setVisibility(View.VISIBLE);
			verificationButton.setText("确定");
		} else {
			realNameMode = false;
			String title = getContext().getString(MResources.getStringId(getContext(), "cf_mobile_registration"));
			if(!TextUtils.isEmpty(title)){
				title = title.replace("示例平台", "");
			}
			titleText.setText(title);
			nameIcon.setImageResource(MResources.getDrawableId(getContext(), "cf_rn_phone_num"));
			idIcon.setImageResource(MResources.getDrawableId(getContext(), "sj_rn_sms_verification"));
			nameInput.setText("");
			nameInput.setHint("请输入您的手机号码");
			nameInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL);
			idInput.setText("");
			// The ID field keeps its layout space while hidden, whereas the code field is GONE in
			// real-name mode.
			idInput.setVisibility(View.INVISIBLE);
			codeInput.setText("");
			codeInput.setVisibility(View.VISIBLE);
			sendCodeButton.setVisibility(View.VISIBLE);
			changeText.setText("实名认证");
			toastText.setText("请绑定手机号");
			tipsLayout.setVisibility(View.VISIBLE);
			kefuButton.setVisibility(View.GONE);
			verificationButton.setText("下一步");
			verificationCodeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendSmsCode() {
		// Shown before validation, so an invalid number replaces it at once with the format
		// message.
		toastText.setText("正在获取，请稍后");
		UserInfo userInfo = UserManager.getInstance().getCurrentUser();
		String name = nameInput.getText().toString().trim();
		// In phone mode the name field holds the phone number, which must pass both
		// MetaDataReader.isValidInput and AppUtils.isPhoneNumber.
		if (!TextUtils.isEmpty(name) && MetaDataReader.isValidInput(name) && AppUtils.isPhoneNumber(name)) {
			HashMap<String, Object> params = RequestParams.buildSendCodeParams(getContext(), AppConfig.appId, userInfo.uid, name);
			AppUtils.currentTimeSeconds();
			
			// SendCodeCallback gets the number so it can show it in the code panel and start the
			// countdown on success.
			ApiClient3.getInstance().sendBindCode(AppConfig.appId + "", AppConfig.appKey, params).subscribe(new SendCodeCallback(this, AppConfig.appKey, AppConfig.EncryptToken, name));
		} else {
			toastText.setText("电话号码格式错误");
		}
	}
	
	/**
	 * 验证实名
	 */
	private void verifyRealName() {
		UserInfo userInfo = UserManager.getInstance().getCurrentUser();
		String name = nameInput.getText().toString().trim();
		String id = idInput.getText().toString().trim();
		// Only emptiness is checked here; the server judges the ID and age, and RealNameCallback
		// handles its reply.
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
			HashMap<String, Object> params = RequestParams.buildRealNameParams(getContext(), AppConfig.appId + "", AppConfig.ver_id, userInfo.uid, name, id);

			ApiClient3.getInstance().verifyRealName(AppConfig.appId + "", AppConfig.appKey, params).
					subscribe(new RealNameCallback(this, AppConfig.appKey, AppConfig.EncryptToken));
		} else {
			toastText.setText("名字或者证件号码格式错误");
		}
	}

	/**
	 * 实名制失败 重新验证
	 * @param content 失败原因
	 */
	private void showRealNameFailDialog(final String content) {
		// The retry and cancel choices go to RefillInfoListener and DialogCancelListener, each
		// holding this dialog.
		AlertDialog ab = new AlertDialog.Builder(getContext())
		.setTitle("实名制失败")
		.setMessage(content + "\n重新填写信息？")
		.setPositiveButton("确定", new RefillInfoListener(this))
		.setNegativeButton("取消", new DialogCancelListener(this))
		.create();
		ab.show();
	}
	
	/**
	 * In phone mode, confirm only sends the code, like the send button; the bind happens later
	 * when the code is entered in the code panel.
	 */
	private void onConfirmClicked(){
		/**
		 * 未处于实名认证状态下，绑定手机号
		 */
		if(realNameMode == false){
			sendSmsCode();
			return;
		}
		
		if (extraParams != null) {
			/**
			 * 实名认证提交
			 */
			submitRealName();
		} else {
			/**
			 * 直接实名认证
			 */
			verifyRealName();
		}
	}
	
	private void submitRealName() {
		String name = nameInput.getText().toString().trim();
		String id = idInput.getText().toString().trim();
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id)) {
			// The pending params from setPendingParams are merged with the name and ID; both
			// register callbacks get a null token.
			HashMap<String, Object> params = RequestParams.buildRegisterParams(getContext(), extraParams, name, id);
			if(actionType == ACTION_USERNAME_REGISTER){
				ApiClient3.getInstance().userNameRegister(AppConfig.appId + "", AppConfig.appKey, params).subscribe(
						new UserNameRegisterCallback(this, AppConfig.appKey, null));
			}else if(actionType == ACTION_MOBILE_REGISTER){
				ApiClient3.getInstance().mobileRegister(AppConfig.appId + "", AppConfig.appKey, params).subscribe(
						new MobileRegisterCallback(this, AppConfig.appKey, null));
			}
		} else {
			toastText.setText("名字或者证件号码格式错误");
		}
		
	}
	
	/**
	 * Set this before any request replies: RealNameCallback, PhoneBindCallback and ReportCallback
	 * call dialogListener directly, while onClick checks it for null.
	 */
	public void setDialogListener(DialogActionListener l) {
		this.dialogListener = l;	
	}

	protected void showToast(String text) {
		if (getContext() != null) {
			Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
		}else{
			Log.w("kk", text);
		}
	}
	
	@Override
	public void dismiss() {
		// Nulling this makes onTouchEvent skip keyboard hiding after the dialog closes.
		inputMethodManager = null;
		super.dismiss();
		if(sendAgainText != null){
			sendAgainText.removeCallbacks(countdownTask);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == MResources.getId(getContext(), "btn_bind_identify")) {
			/**
			 * 确定
			 */
			onConfirmClicked();
		} else if (id == MResources.getId(getContext(), "btn_rn_close")) {
			// While the code panel is up, close only returns to the form, with no report and no
			// listener call.
			if (codeSent) {
				showContentView();
				return;
			}
			if (dialogListener != null) {
				dialogListener.onClose(this);
			}

			// This branch does not dismiss the dialog itself; a type 2 dialog reports result 0,
			// and closing is left to the listener.
			if(dialogType == 2) {
				reportRealName(sourceId, 1, 0, null, null);
			}
		} else if (id == MResources.getId(getContext(), "tv_rn_change")) {
			/**
			 * 点击 切换界面
			 */
			toggleMode();
		} else if (id == MResources.getId(getContext(), "btn_rn_send")) {
			/**
			 * 获取验证码
			 */
			sendSmsCode();
		} else if (id == MResources.getId(getContext(), "tv_onekey")) {
			// The dialog is dismissed before the one-key flow starts; OneKeyAuthCallback shows an
			// ID dialog through the SDK if that flow fails.
			dismiss();
			ShanyanManager.getInstance().permissionForAuthBind(getContext(), new OneKeyAuthCallback(this, new PreferenceHelper(getContext())));
		} else if (id == MResources.getId(getContext(), "btn_kefu_tip")) {
			SjyxSDK.getInstance().showKefu(getContext());
		} else if (id == MResources.getId(getContext(), "tv_send_again")) {
			// Clicks on the send-again link are ignored until the countdown has reached 0.
			if (countdownSeconds <= 0) {
				sendSmsCode();
			}
		} else if (id == MResources.getId(getContext(), "tv_question")) {
			SjyxSDK.getInstance().showKefu(getContext());
		}
	}

	DialogActionListener dialogListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every view is found by its resource name through MResources, so the layout must define
		// each of these ids.
		setContentView(MResources.getLayoutId(getContext(), "sjdialog_identify"));
		setCancelable(false);
		verificationButton = findViewById(MResources.getId(getContext(), "btn_bind_identify"));
		closeButton = findViewById(MResources.getId(getContext(), "btn_rn_close"));
		changeText = findViewById(MResources.getId(getContext(), "tv_rn_change"));
		sendCodeButton = findViewById(MResources.getId(getContext(), "btn_rn_send"));
		nameInput = findViewById(MResources.getId(getContext(), "et_rn_name"));
		idInput = findViewById(MResources.getId(getContext(), "et_rn_id"));
		codeInput = findViewById(MResources.getId(getContext(), "et_verification_code"));
		titleText = findViewById(MResources.getId(getContext(), "tv_rn_title"));
		regulationText = findViewById(MResources.getId(getContext(), "tvRegulation"));
		toastText = findViewById(MResources.getId(getContext(), "tv_rn_toast"));
		phoneText = findViewById(MResources.getId(getContext(), "tv_kefu"));
		nameIcon = findViewById(MResources.getId(getContext(), "iv_rn_name"));
		idIcon = findViewById(MResources.getId(getContext(), "iv_rn_id"));
		tipsLayout = findViewById(MResources.getId(getContext(), "layout_tips"));
		oneKeyText = findViewById(MResources.getId(getContext(), "tv_onekey"));
		kefuButton = findViewById(MResources.getId(getContext(), "btn_kefu_tip"));
		verificationCodeLayout = findViewById(MResources.getId(getContext(), "fl_verification_code"));
		
		contentLayout = findViewById(MResources.getId(getContext(), "ll_content"));
		codeLayout = findViewById(MResources.getId(getContext(), "ll_code"));
		codePhoneText = findViewById(MResources.getId(getContext(), "tv_code_phone"));
		sendAgainText = findViewById(MResources.getId(getContext(), "tv_send_again"));
		questionText = findViewById(MResources.getId(getContext(), "tv_question"));
		phoneCodeInput = findViewById(MResources.getId(getContext(), "cf_phone_code"));
		codeToastText = findViewById(MResources.getId(getContext(), "tv_code_toast"));
		
		// A finished code entry in the code panel triggers the bind-phone request.
		phoneCodeInput.setOnInputListener(new PhoneCodeInputListener(this));

		verificationButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		changeText.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		oneKeyText.setOnClickListener(this);
		kefuButton.setOnClickListener(this);
		sendAgainText.setOnClickListener(this);
		questionText.setOnClickListener(this);

		// The support phone line is filled only when AppConfig.phone is set and the view exists in
		// the layout.
		if (!TextUtils.isEmpty(AppConfig.phone) && phoneText != null) {
			phoneText.setText(AppConfig.phone);
		}
		/**
		 * 设置实名制规则阅读提示
		 */
		if(regulationText != null){
			final String text = AppConfig.DESCRIPTION;
			SpannableStringBuilder spannableText = new SpannableStringBuilder(text);
			// Each 《…》 span becomes a red clickable link. A 《 with no closing 》 leaves range[1] at
			// 0 and gets no link.
			for (int i = 0; i < text.length(); i++) {
				if (text.charAt(i) == '《') {
					int[] range = new int[2];
					range[0] = i;
					for (int j = i+1; j < text.length(); j++) {
						if(text.charAt(j) == '》'){
							range[1] = j + 1;
							break;
						}
					}
					if (range[1] > 0) applyRedLink(spannableText, range);
				}
			}
			regulationText.setMovementMethod(LinkMovementMethod.getInstance());
			regulationText.setText(spannableText);
		}

		if(dialogType == 2){
			/**
			 * 直接进入实名认证界面
			 */
			realNameMode = false;
			// realNameMode is preset to the opposite of the wanted form because toggleMode flips
			// it before building the form; type 2 therefore ends in real-name mode.
			toggleMode();
			changeText.setVisibility(View.GONE);
		}else if(dialogType == 1){
			realNameMode = true;
			// Presetting true makes toggleMode switch to the phone-binding form.
			toggleMode();
			String tip = getContext().getString(MResources.getStringId(getContext(), "cf_binding_phone_tip"));
			// Type 1 replaces the linked rules text with the plain binding tip, which drops the
			// spans built above.
			regulationText.setText(tip);
			regulationText.setVisibility(View.VISIBLE);
			changeText.setVisibility(View.GONE);
		}else{
			realNameMode = false;
			toggleMode();
		}
		// Fetched last, so keyboard hiding starts working only after the layout is set up.
		inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 一键注册显示状态
	 * @param visible
	 */
	public void setOneKeyVisible(boolean visible){
		// Posts to oneKeyText's queue instead of setting visibility directly, so the change runs
		// on the UI thread; oneKeyText is bound in onCreate.
		oneKeyText.post(new OneKeyVisibilityTask(this, visible));
	}
	
	public void setCloseVisible(boolean visible){
		// Does nothing before onCreate binds the button; hidden means GONE, so the button gives up
		// its space.
		if(closeButton != null){
			if(visible){
				closeButton.setVisibility(View.VISIBLE);
			}else{
				closeButton.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.logInfo("onTouchEvent:"+event.getAction());
    	// Dialog.onTouchEvent receives only touches that no view consumed, so a press on empty
    	// dialog space hides the keyboard of the focused view.
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {  
    		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null && inputMethodManager != null) {  
    			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  
    					InputMethodManager.HIDE_NOT_ALWAYS);  
    		}  
    	}
		return super.onTouchEvent(event);
	}
}
