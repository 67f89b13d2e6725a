package com.ralveto.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralveto.config.AppConfig;
import com.ralveto.module.BaseActivity;
import com.ralveto.module.user.fragment.UserWebfragmentV2;
import com.ralveto.utils.MResources;

/**
 * 用户中心: hosts the local user-center pages on the given tab (home, guest, recharge, findpsw).
 */
public class UserActicity extends BaseActivity {

    /**
     * Extra read in onCreate to pick the page UserWebfragmentV2 starts on.
     */
    public static final String KEY_TAB = "tab";

    /**
     * The privacy and agreement tabs have no user-center page; they open the common web page on
     * the configured URL.
     */
    public static Intent getCreateIntent(Context context, String tab) {
        if ("privacy".equals(tab) || "agreement".equals(tab)) {
            Intent intent = new Intent(context, CommonWebActivity.class);
            intent.putExtra("linkUrl", "privacy".equals(tab) ? AppConfig.PRIVACY : AppConfig.AGREEMENT);
            return intent;
        }
        Intent intent = new Intent(context, UserActicity.class);
        // Any other tab, null included, goes to UserWebfragmentV2 as it is.
        intent.putExtra(KEY_TAB, tab);
        return intent;
    }

    @Override
    public int getContentViewId() {
        return MResources.resourceId(this, "sjactivity_base", "layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on a first start: after a re-create the fragment manager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            addFragmentToActivity(getFragmentManager(),
                    UserWebfragmentV2.newInstance(getIntent().getStringExtra(KEY_TAB)),
                    MResources.getId(this, "contentFrame"));
        }
    }
}
