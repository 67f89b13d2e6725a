/*
 * Opens a payment page from a PaymentInfo passed in the "sj_pay_info" extra. onCreate completes
 * that info in setPayInfo and sets result code 49001. When an info is present, it then either
 * shows a pay notice dialog first or goes straight to gotoFragment, which adds a PayFragment for
 * type 1 and a PayWebFragment otherwise. On destroy it reports device, app, user or server info,
 * depending on UserCenterConfig.isSendInfoByServer, and sends a close message through SjyxSDK.
 */
package com.ralveto.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ralveto.common.PaymentInfo;
import com.ralveto.config.AppConfig;
import com.ralveto.config.UserCenterConfig;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.module.BaseActivity;
import com.ralveto.module.webpay.PayFragment;
import com.ralveto.module.webpay.PayWebFragment;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.EventReporter;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;
import com.ralveto.wight.PayNoticeDialog;

public class PaymentActivity extends BaseActivity {
    PayFragment fragment;
    PaymentInfo info;


    final void gotoFragment(Bundle savedInstanceState) {
        // Skipped when restoring, because the fragment manager brings back the earlier fragment;
        // type 1 gets a PayFragment and any other type a PayWebFragment.
        if (savedInstanceState == null) {
            if (info.getType() == 1) {
                fragment = new PayFragment();

                addFragmentToActivity(getFragmentManager(), fragment, MResources.resourceId(this, "contentFrame", "id"));
            } else {
                addFragmentToActivity(getFragmentManager(), new PayWebFragment(), MResources.resourceId(this, "contentFrame", "id"));

            }
        }
    }

    @Override
    public int getContentViewId() {
        return MResources.resourceId(this, "sjactivity_base", "layout");

    }

    private boolean hasPayNotice() {
        // A notice counts only when it exists and both its title and content are non-empty.
        return AppConfig.payNotice != null
                && !TextUtils.isEmpty(AppConfig.payNotice.title)
                && !TextUtils.isEmpty(AppConfig.payNotice.content);
    }

    private void onNextPage(Bundle savedInstanceState) {
        if (hasPayNotice()) {

            onPayNotice(savedInstanceState);

        } else {
            gotoFragment(savedInstanceState);
        }
    }

    private void onPayNotice(final Bundle savedInstanceState) {
        PayNoticeDialog dialog = new PayNoticeDialog(this);
        dialog.setOnDismissListener(new PayNoticeDismissListener(this, savedInstanceState));
        // The notice is shown only when the activity is not finishing, the dialog reports it
        // should show, and it is not already showing; otherwise the page opens at once. The
        // dismiss listener above is given savedInstanceState.
        if (!isFinishing() && dialog.shouldShow() && !dialog.isShowing()) {
            dialog.show();
        } else {
            gotoFragment(savedInstanceState);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // only the game payment page keeps a fragment reference
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }


    }

    private void setPayInfo() {
        Intent intent = getIntent();
        info = intent.getParcelableExtra("sj_pay_info");
        // A missing pay info extra ends the activity, and onCreate then opens no page.
        if (info == null) {
            Toast.makeText(this, "充值失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            UserInfo userInfo = UserManager.getInstance().getCurrentUser();

            // An empty uid or game uid is filled from the current user; this reads
            // userInfo.logined without a null check.
            if ("".equals(info.getUid()) && userInfo.logined) {
                info.setUid(userInfo.uid);
            }

            if ("".equals(info.getGameuid()) && userInfo.logined) {
                info.setGameuid(userInfo.uid);
            }


            // Channels starting with "appbox" or "yxhz" take their agent from
            // AppUtils.readAgentFile instead of the channel name itself.
            String agent = AppUtils.getChannel(this);

            if (agent.startsWith("appbox") || agent.startsWith("yxhz")) {
                agent = AppUtils.readAgentFile(this, agent);
            }
            info.setAgent(agent);

            // The completed info is written back into the intent's extras and the intent is set
            // again, so later getIntent reads see the filled uid, game uid and agent.
            Bundle extras = intent.getExtras();
            extras.putParcelable("sj_pay_info", info);
            intent.putExtras(extras);
            setIntent(intent);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPayInfo();

        // The 49001 result is set on every start, before any page is opened.
        setResult(49001);

        if (info != null) {
            onNextPage(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // When info is not sent by the server, device and app info are uploaded. Otherwise only a
        // registered current user triggers the user and server uploads.
        if (!UserCenterConfig.isSendInfoByServer) {

            EventReporter.getInstance().uploadDeviceInfo(this);
            EventReporter.getInstance().uploadAppInfo(this);
        } else {

            UserInfo info = UserManager.getInstance().getCurrentUser();
            boolean register_user = UserManager.getInstance().isRegisteredUser(info);

            if (register_user) {
                EventReporter.getInstance().uploadUserInfo(this, info.uid, 1);
                EventReporter.getInstance().uploadServerInfo(this);

            }
        }
        // The close message is sent on every destroy, after the reports.
        SjyxSDK.getInstance().send(2, "close");
        LogUtils.logVerbose("pay close!");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
