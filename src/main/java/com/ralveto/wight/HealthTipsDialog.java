package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralveto.utils.MResources;

/**
 * 健康游戏忠告与未成年人游戏规则
 */
public class HealthTipsDialog extends Dialog implements View.OnClickListener {

    public HealthTipsDialog(Context context, int type) {
        super(context, MResources.resourceId(context, "Sj_MyDialog", "style"));
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResources.getLayoutId(getContext(), "sjdialog_health_tips"));
        findViewById(MResources.getId(getContext(), "btn_sure")).setOnClickListener(this);
    }
}
