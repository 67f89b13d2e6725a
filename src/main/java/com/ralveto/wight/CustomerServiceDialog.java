/*
 * Dialog that shows customer-service contact info taken from AppConfig.customer. The constructor
 * inflates the layout, and onCreate installs it and looks up the message text and two buttons.
 * onCreate then calls loadCustomerInfo, which fills the text and configures the buttons according
 * to the configured type. TYPE_QQ shows a QQ number with a single confirm button. TYPE_URL asks
 * for confirmation and, when confirmed, opens the URL through an app chooser.
 */
package com.ralveto.wight;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralveto.config.AppConfig;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;
import com.google.gson.JsonObject;

public class CustomerServiceDialog  extends Dialog  implements View.OnClickListener {

    private Context context;
    /**
     * Inflated in the constructor with a null parent, so onCreate can install it and search it for
     * child views.
     */
    private View  contentView;

    private Button confirmButton, cancelButton;
    private TextView messageView;


    /**
     * Set by loadCustomerInfo; onClick uses it to decide whether confirming opens url.
     */
    private String type;
    private String url;

    public static final String TYPE_QQ = "1";
    public static final String TYPE_URL = "2";



    public CustomerServiceDialog(Context context) {
        super(context,  MResources.resourceId(context, "Sj_MyDialog", "style"));
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(MResources.resourceId(context, "sjdialog_customer", "layout"), null);
    }

    /**
     * /加载客服配置到页面
     */
    private void loadCustomerInfo() {
        // Nothing is filled in or wired unless customer exists, its status is "1" and info is
        // present; otherwise the buttons get no click listener.
        if (AppConfig.customer != null) {
            if ("1".equals(AppConfig.customer.status)) {
                if (AppConfig.customer.info != null) {
                    type = AppConfig.customer.info.type;
                    // Stays empty for a type matching neither constant, or for TYPE_QQ with null
                    // data.
                    String message = "";
                    JsonObject data = AppConfig.customer.info.data;
                    if (TYPE_QQ.equals(type)) {
                        if (data != null) {
                            LogUtils.logError(data.toString() + "---------");
                            String QQ = data.get("QQ").getAsString();
                            LogUtils.logVerbose(data.toString() + "--->" + QQ);
                            // The QQ value fills the placeholder of the sj_kefu_qq_tips string
                            // resource.
                            message = context.getResources().getString(MResources.resourceId(context, "sj_kefu_qq_tips", "string"), QQ);
                        }

                        confirmButton.setText(MResources.getStringId(context, "sj_kefu_i_know"));
                        // The QQ case hides cancel and sizes confirm to 95dp; the URL case below
                        // shows cancel and sizes confirm to 60dp.
                        cancelButton.setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = confirmButton.getLayoutParams();
                        params.width = AppUtils.dpToPx(context, 95);
                    }else if (TYPE_URL.equals(type)) {
                        if (data != null) {
                            url = data.get("url").getAsString();
                        }
                        message = context.getResources().getString(MResources.resourceId(context, "sj_kefu_tips", "string"));
                        confirmButton.setText(MResources.getStringId(context, "sj_yes_1"));
                        ViewGroup.LayoutParams params = confirmButton.getLayoutParams();
                        params.width = AppUtils.dpToPx(context, 60);
                        cancelButton.setVisibility(View.VISIBLE);
                    }
                    // The width was changed on the existing LayoutParams object, so requestLayout
                    // is needed for the new size to take effect.
                    confirmButton.requestLayout();
                    messageView.setText(message);
                    confirmButton.setOnClickListener(this);
                    cancelButton.setOnClickListener(this);
                }
            }
        }
    }

    private void openUrl(String url) {
        // An empty or null URL does nothing.
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(url);
                intent.setData(uri);

                // 解析Intent
                ComponentName cn = intent.resolveActivity(context.getPackageManager());
                // resolveActivity returned null when no installed app handles the VIEW intent, and
                // in that case nothing is started.
                if (cn != null) {
                    /**
                     * 第一个参数intent原来的Intent,这里就不用多说了
                     * 第二个参数title,就是你想在这个弹出框上展示的头信息
                     * 返回一个新的对话框，一旦用户选择了一的话，原来的intent将会把组件设置好启动的
                     */
                    Intent chooser = Intent.createChooser(intent, "请选择浏览器");
                    // The chooser asks the user to pick an app each time instead of using a
                    // default.
                    context.startActivity(chooser);
                }
            }catch(Exception e) {
                // Any failure while starting is only logged.
                Log.i("dd", "url Exception is " + e.getMessage());

            }
        }
    }
    /**
     * /自定义按钮点击
     * @param  v
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // IDs are compared with values looked up by name, matching how the views were found in
        // onCreate.
        if (id == MResources.resourceId(context, "btn_sure", "id")) {
            // Confirm opens url only for TYPE_URL, and for either type the dialog then closes.
            if (TYPE_URL.equals(type)) {
                openUrl(url);
            }
            dismiss();
        }else if (id == MResources.resourceId(context, "btn_cancel", "id")) {
            dismiss();
        }
    }

    @Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(contentView);

        messageView = contentView.findViewById(MResources.resourceId(context, "tv_msg", "id"));
        confirmButton = contentView.findViewById(MResources.resourceId(context, "btn_sure", "id"));
        cancelButton = contentView.findViewById(MResources.resourceId(context, "btn_cancel", "id"));

        loadCustomerInfo();
    }
}
