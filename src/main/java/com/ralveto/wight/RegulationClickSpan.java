package com.ralveto.wight;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ralveto.component.CommonWebActivity;
import com.ralveto.config.AppConfig;

/**
 * 实名规则中《》部分的点击 打开规则页面
 */
class RegulationClickSpan extends ClickableSpan {

	final RealNameDialog dialog;

	RegulationClickSpan(RealNameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View widget) {
		// With no link configured the click does nothing, so no empty web page is opened.
		if (TextUtils.isEmpty(AppConfig.DESCRIPTION_LINK)) {
			return;
		}
		Intent intent = new Intent(dialog.getContext(), CommonWebActivity.class);
		intent.putExtra("linkUrl", AppConfig.DESCRIPTION_LINK);
		intent.putExtra("title", "");
		dialog.getContext().startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Leaves out the default link colour and underline, so the 《》 text keeps the style of the
		// text around it.
		ds.setUnderlineText(false);
	}
}
