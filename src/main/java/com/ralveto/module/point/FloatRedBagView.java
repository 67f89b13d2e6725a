package com.ralveto.module.point;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralveto.component.WebViewActivity;
import com.ralveto.config.AppConfig;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.MResources;

/**
 * 红包浮窗: docked on the right edge; a tap opens the prize page.
 */
public class FloatRedBagView extends FrameLayout implements View.OnClickListener {
    final Activity activity;
    ViewGroup.MarginLayoutParams layoutParams;

    public FloatRedBagView(Activity activity) {
        super(activity);
        this.activity = activity;
        addView(LayoutInflater.from(activity).inflate(
                MResources.getLayoutId(activity, "sj_widget_float_redbag"), this, false));
        setOnClickListener(this);
        post(new RedBagLayoutCaptureTask(this));
        // Called after the capture task is queued, so its margin task runs behind it in the post
        // queue.
        placeOnRightEdge();
    }

    private void placeOnRightEdge() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int size = getResources().getDimensionPixelSize(MResources.getdimenId(activity, "sj_float_0"));
        // Top at 30% of the height, left at the width minus the view size. For example, on
        // 1080x1920 with size 120: top 576, left 960.
        setMargin((int) (dm.heightPixels * 0.3f), dm.widthPixels - size);
    }

    public void setMargin(int topMargin, int leftMargin) {
        post(new RedBagMarginTask(this, topMargin, leftMargin));
    }

    @Override
    public void onClick(View v) {
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        // With no current user, the page opens without a uid.
        WebViewActivity.goWeb(activity, AppConfig.prizeUrl, userInfo != null ? userInfo.uid : null, true);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        post(new RedBagLayoutApplyTask(this));
        // Recomputed from the new screen size, for example after a rotation.
        placeOnRightEdge();
    }
}
