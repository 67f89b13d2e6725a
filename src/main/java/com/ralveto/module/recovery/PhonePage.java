/*
 * Drives the phone-based password reset step, where the user enters an account name, phone number,
 * SMS code and new password. Clicks request a code or submit the reset, and both are handed to a
 * RecoveryListener after handleClick checks the fields. startCountdown runs a CodeCountdown, which
 * release cancels before the base class discards the views.
 */
package com.ralveto.module.recovery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveto.utils.AppUtils;
import com.ralveto.utils.MResources;

public class PhonePage extends ViewPage {

	private EditText usernameField;
	private EditText phoneField;
	TextView sendCodeButton;
	private EditText codeField;
	private EditText passwordField;
	private Button submitButton;
	private RecoveryListener callback;
	/**
	 * At most one countdown is held: startCountdown replaces it and release cancels it.
	 */
	private CodeCountdown countdown;

	public PhonePage(Context context) {
		super(context);
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		rootView = (LinearLayout) inflater.inflate(
				MResources.resourceId(container.getContext(),
						"sjviewpage_find_pwd_phone", "layout"), container,
				false);
		usernameField = rootView.findViewById(MResources
				.resourceId(container.getContext(), "et_username_phone", "id"));
		phoneField = rootView.findViewById(MResources.resourceId(
				container.getContext(), "et_phone", "id"));
		sendCodeButton = rootView.findViewById(MResources
				.resourceId(container.getContext(), "tv_btn_code", "id"));
		codeField = rootView.findViewById(MResources.resourceId(
				container.getContext(), "et_pwd_code_phone", "id"));
		passwordField = rootView.findViewById(MResources
				.resourceId(container.getContext(), "et_pwd_sj", "id"));
		submitButton = rootView.findViewById(MResources.resourceId(
				container.getContext(), "btn_get_pwd", "id"));

		AppUtils.setCompoundDrawable(usernameField, 0, 0, 0, 50, 50);
		AppUtils.setCompoundDrawable(phoneField, 0, 0, 0, 50, 50);
		AppUtils.setCompoundDrawable(passwordField, 0, 0, 0, 50, 50);
		AppUtils.setCompoundDrawable(codeField, 0, 0, 0, 50, 50);

	}

	@Override
	public void bindClickListener(View.OnClickListener listener) {
		submitButton.setOnClickListener(listener);
		sendCodeButton.setOnClickListener(listener);
	}

	public void setCallback(RecoveryListener callback) {
		this.callback = callback;
	}

	@Override
	public boolean handleClick(int id) {
		boolean consumed = true;
		// All four fields are read before the id is checked, so the page must be inflated before
		// any click reaches it, even one it does not consume.
		String userName = usernameField.getText().toString().trim();
		String phone = phoneField.getText().toString().trim();
		String code = codeField.getText().toString().trim();
		String password = passwordField.getText().toString().trim();
		if (id == MResources.resourceId(context, "btn_get_pwd", "id")) {
			// Fields are checked in the order phone, code, password, and only the first empty one
			// is toasted. The user name is never required and may be forwarded empty.
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(context, "请输入电话号码", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(code)) {
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password)) {
				Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				if (callback != null)
					callback.resetPassword(userName, phone, code, password);
			}
		} else if (id == MResources.resourceId(context, "tv_btn_code", "id")) {
			// Requesting a code needs only a phone number.
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(context, "请输入电话号码", Toast.LENGTH_SHORT).show();
			} else {
				if (callback != null)
					callback.requestCode(userName, phone);
			}
		} else {
			consumed = false;
		}
		return consumed;
	}

	@Override
	public void release() {
		// The countdown is cancelled before super.release clears the views.
		if (countdown != null) {
			countdown.cancel();
		}
		super.release();
	}

	/**
	 * 等待手机短信
	 */
	public void startCountdown() {
		// Cancelling the earlier countdown first keeps two from running when a code is requested
		// again. The new one is created with 60 * 1000 = 60000 and 1000 and started right away.
		if (countdown != null) {
			countdown.cancel();
		}
		countdown = new CodeCountdown(this, 60 * 1000L, 1000L);
		countdown.start();
	}
}
