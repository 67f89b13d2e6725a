package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralveto.utils.MResources;

/**
 * 确认弹框：消息加 取消/确定 两个按钮，点击交给 DialogClickListener
 */
public class ClickableDialog extends Dialog implements View.OnClickListener {

    private String message;
    private DialogClickListener listener;

    public ClickableDialog(Context context, String message, DialogClickListener listener) {
        super(context, MResources.resourceId(context, "Sj_MyDialog", "style"));
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(this, v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResources.getLayoutId(getContext(), "sjdialog_clickable"));
        TextView messageText = findViewById(MResources.getId(getContext(), "tv_msg"));
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
        findViewById(MResources.getId(getContext(), "btn_cancel")).setOnClickListener(this);
        findViewById(MResources.getId(getContext(), "btn_accept")).setOnClickListener(this);
    }
}
