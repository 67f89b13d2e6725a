package com.ralveto.module.point;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralveto.controller.SjyxSDK;
import com.ralveto.utils.MResources;

/**
 * 盒子浮窗: a blinking box logo with a hint; a tap opens the box or its download dialog.
 */
public class FloatHeziView extends FrameLayout implements View.OnClickListener {
    final Activity activity;
    View hintView;
    ImageView iconView;
    int marginLeft, marginTop;
    int screenWidth, screenHeight;
    boolean isScroll;
    ViewGroup.MarginLayoutParams layoutParams;

    final HeziViewHandler handler = new HeziViewHandler(this);

    /**
     * Takes an Activity, not a plain Context, because a tap opens the box with it.
     */
    public FloatHeziView(Activity activity) {
        super(activity);
        this.activity = activity;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        View view = LayoutInflater.from(activity).inflate(
                MResources.getLayoutId(activity, "sj_widget_float_hezi"), this, false);
        iconView = view.findViewById(MResources.getId(activity, "iv_hezi_icon"));
        hintView = view.findViewById(MResources.getId(activity, "tv_hezi_hint"));
        addView(view);
        setVisibility(View.GONE);
        setOnClickListener(this);
        // Hidden at first, with the layout capture posted to run after attach.
        post(new HeziLayoutCaptureTask(this));
    }

    void show() {
        // Sent through the handler, so callers need not be on the UI thread.
        handler.sendEmptyMessage(201);
    }

    public void setIconImage(String drawableName) {
        iconView.setImageResource(MResources.getDrawableId(activity, drawableName));
    }

    public void setMargin(int topMargin, int leftMargin) {
        // Posted, so a margin set right after construction runs after the layout capture already
        // queued.
        post(new HeziMarginTask(this, topMargin, leftMargin));
    }

    @Override
    public void onClick(View v) {
        SjyxSDK.getInstance().onShowBox(activity, null);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Posted so the layout is reapplied once the new screen size has taken effect.
        post(new HeziLayoutApplyTask(this));
    }
}
