package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralveto.component.UpdateNaticeLogic;
import com.ralveto.utils.MResources;

/**
 * 新版本提示：更新内容加 立即更新/稍后再说；强制更新时没有稍后；
 * 没有更新时只提示已是最新版本（审核模式下不显示版本内容）
 */
public class UpdateTipsDialog extends Dialog implements View.OnClickListener {

    private String content;
    private boolean noUpdate;
    private boolean reviewMode;
    private boolean mustUpdate;
    private UpdateNaticeLogic.UpdataListener listener;

    /**
     * The setters only store fields, and onCreate reads them once, so they must be called before
     * the dialog is first shown.
     */
    public UpdateTipsDialog(Context context) {
        super(context, MResources.resourceId(context, "Sj_MyDialog", "style"));
    }

    public void setNoUpdate(boolean noUpdate) {
        this.noUpdate = noUpdate;
    }

    public void setReviewMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public void setUpdateListener(UpdateNaticeLogic.UpdataListener listener) {
        this.listener = listener;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss. Only the update button reports, and not in the no-update case,
        // where it reads 确定 and just closes.
        if (v.getId() == MResources.getId(getContext(), "btn_update") && !noUpdate) {
            if (listener != null) {
                listener.onSuccess(true);
            }
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResources.getLayoutId(getContext(), "sjdialog_update"));
        TextView titleText = findViewById(MResources.getId(getContext(), "tv_update_title"));
        TextView contentText = findViewById(MResources.getId(getContext(), "tv_update_content"));
        Button updateButton = findViewById(MResources.getId(getContext(), "btn_update"));
        Button laterButton = findViewById(MResources.getId(getContext(), "btn_later"));

        if (noUpdate) {
            titleText.setText("当前已是最新版本");
            // Review mode applies only to the no-update case: the content is cleared and hidden.
            contentText.setText(reviewMode ? "" : content);
            contentText.setVisibility(reviewMode ? View.GONE : View.VISIBLE);
            updateButton.setText("确定");
            laterButton.setVisibility(View.GONE);
        } else {
            titleText.setText("发现新版本");
            contentText.setText(content);
            updateButton.setText("立即更新");
            laterButton.setText("稍后再说");
            // A forced update hides 稍后再说, so the dialog can only be closed through the update
            // path.
            laterButton.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
        }
        updateButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }
}
