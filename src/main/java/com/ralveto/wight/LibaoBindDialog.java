/*
 * Dialog that takes the user from binding a phone number to copying a gift code. requestVerifyCode
 * asks for an SMS code, answered by GetCodeCallback, and bindPhone submits it. BindPhoneCallback
 * calls fetchLibaoInfo on success, and LibaoInfoCallback then writes libaoCode and calls
 * showCopyLayout to swap bindLayout for libaoCopyLayout. The copy button puts libaoCode on the
 * clipboard and reports the copy through CopyLibaoCallback. Views are bound in onCreate, so click
 * handling and the request methods depend on it having run.
 */
package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.image.ImageLoader;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;
import com.ralveto.utils.MetaDataReader;
import com.ralveto.utils.PrefsUtils;

import java.util.HashMap;

public class LibaoBindDialog extends Dialog implements View.OnClickListener {

	Button getCodeButton;
	Button getLibaoButton;
	ImageView closeButton;
	ImageView copyCloseButton;

	TextView copyButton;
	EditText phoneEdit;
	EditText codeEdit;

	/**
	 * Displays libaoCode once LibaoInfoCallback has set it.
	 */
	TextView libaoNumberText;

	/**
	 * bindLayout holds the phone and code inputs, and libaoCopyLayout holds the code to copy; only
	 * one is meant to be visible at a time.
	 */
	View bindLayout;
	View libaoCopyLayout;

	ImageView bindBackground;
	ImageView libaoBackground;

	/**
	 * Stays empty until LibaoInfoCallback fills it. The copy branch checks for empty, so pressing
	 * copy early shows the missing-code toast instead of copying.
	 */
	String libaoCode = "";

	boolean pending = false;

	public LibaoBindDialog(Context context) {
		// The theme is resolved by name at runtime through MResources rather than through a
		// compiled R constant.
		super(context, MResources.resourceId(context, "Sj_MyDialog", "style"));
		LogUtils.logVerbose("LibaoBindDialog");
	}

	// 获取验证码
	private void requestVerifyCode() {

		// The waiting toast is shown before validation, so an invalid number produces two toasts
		// in a row.
		showToast("正在获取，请稍后");
		UserInfo user = UserManager.getInstance().getCurrentUser();
		final String phoneNumber = phoneEdit.getText().toString().trim();
		// Empty input and anything MetaDataReader.isValidPhone rejects stop here, before any
		// request is built.
		if (TextUtils.isEmpty(phoneNumber)
				|| !MetaDataReader.isValidPhone(phoneNumber)) {
			showToast("电话号码格式错误");
			return;
		}
		HashMap params = RequestParams.getCodeParams(getContext(),
				AppConfig.appId, user.uid, phoneNumber);

		// appId is sent as a String by concatenation. The token is null here, while bindPhone and
		// reportLibaoCopy pass AppConfig.EncryptToken.
		ApiClient3
				.getInstance()
				.getCode(AppConfig.appId + "", AppConfig.appKey, params)
				.subscribe(
						new GetCodeCallback(this, AppConfig.appKey, null));
	}

	final void showCopyLayout() {
		bindLayout.setVisibility(View.GONE);
		libaoCopyLayout.setVisibility(View.VISIBLE);
	}

	// 绑定手机号
	private void bindPhone() {
		UserInfo user = UserManager.getInstance().getCurrentUser();
		final String phoneNumber = phoneEdit.getText().toString().trim();
		String verifyCode = codeEdit.getText().toString().trim();
		// Only emptiness is checked here; unlike requestVerifyCode, the phone format is not
		// re-validated, and a missing code shows the same format-error toast.
		if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)) {
			showToast("电话号码格式错误");
			return;
		}
		HashMap params = RequestParams.bindParams(getContext(), user.uid,
				verifyCode, phoneNumber, AppConfig.appId);

		ApiClient3
				.getInstance()
				.bindPhone(AppConfig.appId + "", AppConfig.appKey, params)
				.subscribe(
						new BindPhoneCallback(this, AppConfig.appKey,
								AppConfig.EncryptToken));
	}

	/**
	 * Called by BindPhoneCallback after a successful bind. The request carries only
	 * AppConfig.ver_id, and LibaoInfoCallback either shows the copy layout or dismisses the
	 * dialog.
	 */
	final void fetchLibaoInfo() {
		HashMap params = RequestParams.libaoInfoParams(AppConfig.ver_id);

		ApiClient3
				.getInstance()
				.getLibaoInfo(AppConfig.appId + "", AppConfig.appKey, params)
				.subscribe(
						new LibaoInfoCallback(this, AppConfig.appKey, null));
	}

	/**
	 * Sends the uid, appId, ver_id and the copied code; CopyLibaoCallback only logs the reply.
	 */
	private void reportLibaoCopy() {

		UserInfo user = UserManager.getInstance().getCurrentUser();
		HashMap params = RequestParams.libaoParams(user.uid,
				AppConfig.appId, AppConfig.ver_id, this.libaoCode);
		ApiClient3.getInstance().reportCopy(user.uid, AppConfig.appId + "",
				AppConfig.appKey, params).subscribe(new CopyLibaoCallback(this, AppConfig.appKey, AppConfig.EncryptToken));

	}

	/**
	 * The callbacks use this to show server messages. With no context it falls back to a logcat
	 * warning.
	 */
	protected void showToast(String msg) {
		if (getContext() != null) {
			Toast.makeText(this.getContext(), msg, Toast.LENGTH_SHORT).show();
		} else {
			Log.w("kk", msg);
		}
	}

	@Override
	public void dismiss() {
		// Drops the input manager obtained in onCreate before the window closes.
		inputMethodManager = null;
		super.dismiss();
	}

	@Override
	public void onClick(View view) {

		int viewId = view.getId();

		// Ids are resolved by name on every click, so each branch compares against an MResources
		// lookup rather than a constant.
		if (viewId == MResources.getId(getContext(), "btn_bind_identify")) {

		} else if (viewId == MResources.getId(getContext(), "iv_close")) {
			dismiss();
		} else if (viewId == MResources.getId(getContext(), "btn_get_libao")) {
			// The get-gift button starts the bind; the gift info is fetched only after
			// BindPhoneCallback sees success.
			bindPhone();
		} else if (viewId == MResources.getId(getContext(), "iv_close_2")) {
			libaoCopyLayout.setVisibility(View.GONE);
			this.dismiss();
		} else if (viewId == MResources.getId(getContext(), "btn_get_code")) {
			requestVerifyCode();
		} else if (viewId == MResources.getId(getContext(), "btn_copy")) {
			// Copying needs a code from LibaoInfoCallback. The copy is reported and confirmed in
			// one step, without waiting for the report's reply.
			if (!TextUtils.isEmpty(this.libaoCode)) {
				PrefsUtils.copyText(getContext(), libaoCode);
				reportLibaoCopy();
				showToast("礼包码复制成功");
			} else {
				showToast("礼包码不存在");
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LogUtils.logVerbose("libao dialog onCreate");

		View contentView = View.inflate(getContext(),
				MResources.getLayoutId(getContext(), "sj_libao_bind"), null);
		setContentView(contentView);
		// With cancelable off, back presses do not close the dialog; it closes through iv_close,
		// iv_close_2 or a callback calling dismiss.
		this.setCancelable(false); // 防止back退出

		// Kept for onTouchEvent, which hides the keyboard when the user touches outside an input.
		inputMethodManager = (InputMethodManager) this.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		bindLayout = contentView.findViewById(MResources.getId(getContext(),
				"layout_bind"));
		libaoCopyLayout = contentView.findViewById(MResources.getId(
				getContext(), "layout_libao_copy"));

		getLibaoButton = contentView.findViewById(MResources.getId(
				getContext(), "btn_get_libao"));

		closeButton = contentView.findViewById(MResources.getId(
				getContext(), "iv_close"));
		copyCloseButton = contentView.findViewById(MResources.getId(
				getContext(), "iv_close_2"));

		getCodeButton = contentView.findViewById(MResources.getId(
				getContext(), "btn_get_code"));

		phoneEdit = contentView.findViewById(MResources.getId(
				getContext(), "et_phone"));
		codeEdit = contentView.findViewById(MResources.getId(
				getContext(), "et_code"));

		copyButton = contentView.findViewById(MResources.getId(
				getContext(), "btn_copy"));
		libaoNumberText = contentView.findViewById(MResources
				.getId(getContext(), "tv_libaoma"));

		bindBackground = contentView.findViewById(MResources
				.getId(getContext(), "iv_bind_bg"));
		libaoBackground = contentView.findViewById(MResources
				.getId(getContext(), "iv_libao_bg"));

		// 设置点击监听
		closeButton.setOnClickListener(this);
		copyCloseButton.setOnClickListener(this);
		getLibaoButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		copyButton.setOnClickListener(this);

		// Each background image is loaded only when its configured URL is non-empty; otherwise the
		// layout's own image stays.
		if (!TextUtils.isEmpty(AppConfig.giftImg)) {
			ImageLoader.getInstance().load(AppConfig.giftImg, bindBackground,
					true);
		}

		if (!TextUtils.isEmpty(AppConfig.getGiftImg)) {
			ImageLoader.getInstance().load(AppConfig.getGiftImg,
					libaoBackground, true);
		}
	}

	/**
	 * Set in onCreate and cleared in dismiss.
	 */
	InputMethodManager inputMethodManager;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.logInfo("onTouchEvent:" + event.getAction());
		// On a touch-down that reaches the dialog, the soft keyboard of the focused view is
		// hidden. The event still goes on to the superclass.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

}
