package com.ralveto.component;

import android.os.Bundle;
import android.view.View;

import com.ralveto.utils.MResources;

/**
 * Shows the page from the "linkUrl" extra (the prize result) in a dialog-sized WebView with the
 * same JS bridge, and a close button.
 */
public class WebDialogActivity extends WebViewActivity implements View.OnClickListener {

    /**
     * Only the layout is its own; the page loading and bridge come from WebViewActivity.
     */
    @Override
    public int getContentViewId() {
        return MResources.resourceId(this, "sjactivity_web_dialog", "layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(MResources.getId(this, "iv_close")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close button finishes the activity.
        finish();
    }
}
