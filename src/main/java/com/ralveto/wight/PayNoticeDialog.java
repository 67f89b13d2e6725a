/*
 * Payment notice dialog whose display count is stored in the paynotice preferences, tied to the
 * notice's title and content. shouldShow compares the stored title and content with
 * AppConfig.payNotice. A change resets the count to 0; otherwise showing is allowed while the
 * count is below MAX_SHOW_COUNT. Closing, or confirming with the checkbox off, adds one;
 * confirming with it checked jumps the count to the maximum.
 */
package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralveto.config.AppConfig;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;
import com.ralveto.utils.PreferenceHelper;

public class PayNoticeDialog extends Dialog implements View.OnClickListener {

	
	private TextView titleText;
	private TextView contentText;
	private Button checkButton;
	private CheckBox checkBox;
	private Button closeButton;
	
	private PreferenceHelper prefs;
	
	private static final String PREF_NAME = "paynotice";
	
	private static final String KEY_TITLE = "paynotice_title";
	private static final String KEY_CONTENT = "paynotice_content";
	private static final String KEY_SHOW_NUM = "shownum";
	
	// 最多只显示5次
	private static final int MAX_SHOW_COUNT = 5;
		
	public PayNoticeDialog(Context context) {
		super(context, MResources.resourceId(context, "Sj_MyDialog", "style"));
		prefs = new PreferenceHelper(context);
	}
	
	/**
	 * Stores the current notice with the count at MAX_SHOW_COUNT, so shouldShow returns false
	 * until the title or content changes.
	 */
	private void saveNotice() {
		if (prefs != null) {
			prefs.putString(PREF_NAME, KEY_TITLE, AppConfig.payNotice.title);
			prefs.putString(PREF_NAME, KEY_CONTENT, AppConfig.payNotice.content);
			prefs.putInt(PREF_NAME, KEY_SHOW_NUM, MAX_SHOW_COUNT);
		}
	}
	
	//每次显示均记录一次显示记录
	private void recordShown() {
		// It also stores the current title and content, so the next shouldShow compares against
		// this notice. Counts 0 to 4 still show, and the fifth record reaches 5 and stops the
		// notice.
		if (prefs != null) {
			prefs.putString(PREF_NAME, KEY_TITLE, AppConfig.payNotice.title);
			prefs.putString(PREF_NAME, KEY_CONTENT, AppConfig.payNotice.content);
			int times = prefs.getInt(PREF_NAME, KEY_SHOW_NUM, 0);
			prefs.putInt(PREF_NAME, KEY_SHOW_NUM, times + 1);
		}
	}
	
	public boolean shouldShow() {
		boolean show = true;
		if (prefs != null) {
			String title = prefs.getString(PREF_NAME, KEY_TITLE);
			String content = prefs.getString(PREF_NAME, KEY_CONTENT);
			if (title.equals(AppConfig.payNotice.title) &&
				content.equals(AppConfig.payNotice.content)) {
				int times = prefs.getInt(PREF_NAME, KEY_SHOW_NUM, 0);
				
				if (MAX_SHOW_COUNT > times) {
					show = true;
				} else {
					show = false;
				}
			} else {
				LogUtils.logInfo("shownum 0");
				// Resetting here does not store the new title and content; recordShown or
				// saveNotice writes them when the dialog is closed.
				prefs.putInt(PREF_NAME, KEY_SHOW_NUM, 0);
				show = true;
			}
		}
		return show;
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		
		if (viewId == MResources.getId(getContext(), "paybase_close")) {
			// 每次显示均记录一次显示记录
			recordShown();
			dismiss();
		} else if (viewId == MResources.getId(getContext(), "btn_check")) {
			if (checkBox.isChecked()) {
				saveNotice();
			} else {
				// 每次显示均记录一次显示记录
				recordShown();
			}
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View contentView = View.inflate(getContext(), MResources.getLayoutId(getContext(), "sjdialog_pay_notice"), null);
		setContentView(contentView);
		titleText = contentView.findViewById(MResources.getId(getContext(), "paybase_title"));
		contentText = contentView.findViewById(MResources.getId(getContext(), "tv_content"));
		checkButton = contentView.findViewById(MResources.getId(getContext(), "btn_check"));
		checkBox = contentView.findViewById(MResources.getId(getContext(), "cbx_check"));
		closeButton = contentView.findViewById(MResources.getId(getContext(), "paybase_close"));

		// Listeners are attached only to the views the layout actually contains.
		if (checkButton != null)
			checkButton.setOnClickListener(this);
		if (closeButton != null)
			closeButton.setOnClickListener(this);
		
		// Back presses cannot close it, so the count changes only through the two buttons.
		this.setCancelable(false);
		
	}

	@Override
	public void show() {
		// The texts are set after super.show, which runs onCreate on the first show, so titleText
		// and contentText exist by then.
		super.show();
		if (AppConfig.payNotice != null) {
			if (titleText != null) {
				titleText.setText(AppConfig.payNotice.title);
			}
			if (contentText != null) {
				contentText.setText(AppConfig.payNotice.content);
			}
		}
	}

}
