/*
 * Base for one step of a multi-step recovery screen. Subclasses inflate their own root view and
 * bind a shared click listener, and each page is shown or hidden by comparing a requested step
 * with its own step number.
 */
package com.ralveto.module.recovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPage {

	protected int step = 0;
	protected boolean hidden = true;

	protected ViewGroup rootView;

	protected Context context;

	public ViewPage(Context context) {
		this.context = context;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	/**
	 * 加载内容视图
	 */
	public abstract void inflate(LayoutInflater inflater, ViewGroup container);

	/**
	 * 绑定点击事件
	 */
	public abstract void bindClickListener(View.OnClickListener listener);

	public boolean isHidden() {
		return hidden;
	}

	/**
	 * 处理点击事件
	 * 
	 * @param id
	 *            点击试图的id
	 * @return true 为已经处理点击事件
	 */
	public abstract boolean handleClick(int id);

	public ViewGroup getRootView() {
		if (rootView == null) {
			throw new NullPointerException(getClass().getName()
					+ "must be inflate");
		}
		return this.rootView;
	}
	
	/**
	 * 显示指定的步骤页面
	 * @param step
	 */
	public void showStep(int step) {
		// Only the page whose step equals the requested one becomes visible and the rest become
		// GONE, with hidden mirroring that.
		if (step != this.step) {
			rootView.setVisibility(View.GONE);
			hidden = true;
		} else {
			rootView.setVisibility(View.VISIBLE);
			hidden = false;
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// After release rootView is null, so getRootView throws and showStep cannot run until
		// inflate is called again.
		rootView.removeAllViews();
		rootView = null;

	}

}
