package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralveto.utils.MResources;

/**
 * 新版本已下载，提示安装；强制更新时没有取消按钮
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String content;
    private boolean mustUpdate;
    private UpdateListener listener;

    private TextView titleText;
    private TextView contentText;
    private Button cancelButton;

    /**
     * The title is not taken here. It stays null, so onCreate shows 新版本已下载 unless setUpdateTitle
     * is called.
     */
    public UpdateDialog(Context context, int theme, String content, boolean mustUpdate, UpdateListener listener) {
        super(context, theme);
        this.content = content;
        this.mustUpdate = mustUpdate;
        this.listener = listener;
    }

    /**
     * Before onCreate the views are null, so only the field is stored and onCreate applies it. An
     * empty title never overwrites the heading already shown.
     */
    public void setUpdateTitle(String title) {
        this.title = title;
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    public void setUpdateContent(String content) {
        this.content = content;
        if (contentText != null) {
            contentText.setText(content);
        }
    }

    /**
     * The cancel button is the only way to close the dialog without installing, so hiding it
     * enforces the update.
     */
    public void setForceUpdate(boolean force) {
        this.mustUpdate = force;
        if (cancelButton != null) {
            cancelButton.setVisibility(force ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // For a forced update the dialog stays open after install is tapped, so the user cannot
        // get past it.
        if (v.getId() == MResources.getId(getContext(), "btn_update")) {
            if (listener != null) {
                listener.onUpdate(this);
            }
            if (!mustUpdate) {
                dismiss();
            }
        } else if (v.getId() == MResources.getId(getContext(), "btn_later")) {
            // The cancel button is hidden while mustUpdate is set, so this branch only runs for
            // optional updates.
            if (listener != null) {
                listener.onCancel(this);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResources.getLayoutId(getContext(), "sjdialog_update"));
        titleText = findViewById(MResources.getId(getContext(), "tv_update_title"));
        contentText = findViewById(MResources.getId(getContext(), "tv_update_content"));
        Button installButton = findViewById(MResources.getId(getContext(), "btn_update"));
        cancelButton = findViewById(MResources.getId(getContext(), "btn_later"));

        // Values given to the setters before the dialog was shown are applied here, because the
        // setters only touch views that already exist.
        titleText.setText(TextUtils.isEmpty(title) ? "新版本已下载" : title);
        contentText.setText(content);
        installButton.setText("立即安装");
        cancelButton.setText("取消");
        cancelButton.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
        installButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }
}
