/*
 * Full-screen dialog that shows one of two configured web documents, picked by a type code in the
 * constructor, with a back button that closes it. onCreate installs the layout and then runs
 * initViews, which wires the button and loads the chosen URL into the WebView.
 */
package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.ralveto.config.AppConfig;
import com.ralveto.utils.MResources;

public class AgreementDialog extends Dialog implements View.OnClickListener {

    /**
     * Stays null when type is neither 1 nor 2, and initViews still passes it to loadUrl.
     */
    private String url = null;
    private Context context;

    public AgreementDialog(Context context, int type) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = context;
        if (type == 1) {
            url = AppConfig.AGREEMENT;
        }else if (type == 2) {
            url =  AppConfig.PRIVACY;
        }
    }

    /**
     * Must run after setContentView, because both lookups search the installed layout; onCreate
     * keeps that order.
     */
    public void initViews(){
        Button btn_back = findViewById(MResources.getId(getContext(), "btn_back"));
        btn_back.getPaint().setFakeBoldText(true);
        btn_back.setOnClickListener(this);
        WebView webView = findViewById(MResources.getId(getContext(), "wv_privacy_and_pgreement"));
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Wide viewport together with overview mode lets the page be scaled to fit the screen
        // width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.loadUrl(url);
    }

    public void onClick(View view) {
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResources.getLayoutId(getContext(), "sjdialog_web2"));
        initViews();
    }
}
