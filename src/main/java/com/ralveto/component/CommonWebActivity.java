/*
 * Shows a web page full-screen under a title bar. init reads the target URL and title from the
 * launching intent, picks the title text, sets up the WebView and loads the URL, and the back icon
 * finishes the activity.
 */
package com.ralveto.component;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveto.config.AppConfig;
import com.ralveto.module.BaseActivity;
import com.ralveto.utils.MResources;

public class CommonWebActivity extends BaseActivity implements View.OnClickListener {

    WebView mWebView;
    TextView tv_title;

    @Override
    public int getContentViewId() {
        return MResources.resourceId(this, "cfactivity_web_common", "layout");
    }

    public void init() {

        tv_title = findViewById(MResources.getId(this, "tv_title"));

        ImageView iv_back = findViewById(MResources.getId(this, "iv_back"));
        iv_back.setOnClickListener(this);

        String url = getIntent().getStringExtra("linkUrl");
        String title = getIntent().getStringExtra("title");

        // The two fixed agreement and privacy URLs get built-in titles whatever title extra was
        // passed. Any other URL uses the title extra, or an empty title when that extra is null or
        // empty.
        if (AppConfig.AGREEMENT.equals(url)) {
            tv_title.setText("用户协议");
        } else if (AppConfig.PRIVACY.equals(url)) {
            tv_title.setText("隐私条款");
        } else {
            if (!TextUtils.isEmpty(title)){
                tv_title.setText(title);
            }else {
                tv_title.setText("");
            }

        }

        mWebView = findViewById(MResources.getId(this, "wv_privacy_and_pgreement"));
        // Wide viewport together with overview mode makes the page zoom out to fit the screen
        // width, and JavaScript is enabled for the loaded page.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new CommonWebViewClient(this));
        mWebView.loadUrl(url);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
