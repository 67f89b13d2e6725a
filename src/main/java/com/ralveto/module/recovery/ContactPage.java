/*
 * Shows a support page with a phone number and a QQ number, and turns clicks on its call button
 * and QQ row into a callback or a confirmation dialog. The constructor stores both numbers, and
 * inflate resolves the views by resource name and fills them. bindClickListener must run after
 * inflate because it uses the views found there, and handleClick dispatches by view id.
 */
package com.ralveto.module.recovery;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveto.utils.MResources;

public class ContactPage extends ViewPage {
	LinearLayout phoneLayout;
	TextView phoneText;
	LinearLayout qqLayout;
	TextView qqText;
	Button callButton;
	String qqNumber, phoneNumber;

	CallPhoneListener callback;

	public ContactPage(Context context, String qq, String phone) {
		super(context);
		this.qqNumber = qq;
		this.phoneNumber = phone;
	}

	@Override
	public void inflate(LayoutInflater inflater, ViewGroup container) {
		rootView = (LinearLayout) inflater
				.inflate(MResources.resourceId(container.getContext(),
						"sjviewpage_custom", "layout"), container, false);
		phoneText = rootView.findViewById(MResources.resourceId(
				container.getContext(), "tv_phone", "id"));

		qqLayout = rootView.findViewById(MResources
				.resourceId(container.getContext(), "llv_QQ", "id"));

		phoneLayout = rootView.findViewById(MResources
				.resourceId(container.getContext(), "llv_phone", "id"));

		qqText = rootView.findViewById(MResources.resourceId(
				container.getContext(), "tv_QQ", "id"));
		callButton = rootView.findViewById(MResources.resourceId(
				container.getContext(), "btn_call_phone", "id"));
		// Without a phone number the phone row is made INVISIBLE rather than GONE, so it keeps its
		// space in the layout.
		if (!TextUtils.isEmpty(phoneNumber)) {
			phoneText.setText(phoneNumber);
		} else {
			phoneLayout.setVisibility(View.INVISIBLE);
		}

		qqText.setText(qqNumber);

	}

	@Override
	public void bindClickListener(View.OnClickListener listener) {
		callButton.setOnClickListener(listener);
		qqLayout.setOnClickListener(listener);
	}

	public void setCallback(CallPhoneListener callback) {
		this.callback = callback;
	}

	@Override
	public boolean handleClick(int id) {
		boolean consumed = true;
		// View ids are resolved by name on each click and compared with the clicked id. An id
		// matching neither view returns false, so the caller can offer the click elsewhere.
		if (id == MResources.resourceId(context, "btn_call_phone", "id")) {
			// With no callback set, the call click is still reported as consumed.
			if (callback != null)
				callback.onCallPhone(qqNumber);
		} else if (id == MResources.resourceId(context, "llv_QQ", "id")) {
			// Both dialog buttons are given listeners that receive this page.
			new AlertDialog.Builder(context).setTitle("温馨提示")// 设置对话框标题
					.setMessage("尝试打开腾讯QQ手机应用，联系QQ客服")// 设置显示的内容
					.setPositiveButton("去联系", new OpenQqListener(this))
					.setNegativeButton("不了", new DismissListener(this))
					.create().show();
		} else {
			consumed = false;
		}
		return consumed;
	}

}
