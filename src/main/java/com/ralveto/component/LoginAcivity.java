/*
 * Hosts the login flow. On a fresh start it adds the login fragment into contentFrame, and it also
 * logs in directly from account data returned by another activity under request code 100. login
 * encrypts the password, shows a loading dialog and sends the request with a subscriber bound to
 * this activity, and hideDialog closes that dialog. While no fragment is on the back stack, the
 * back key runs a rapid-press counter instead of leaving at once.
 */
package com.ralveto.component;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.ralveto.config.AppConfig;
import com.ralveto.module.BaseActivity;
import com.ralveto.module.login.ShanyanLoginFragment;
import com.ralveto.remote.ApiClient2;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.utils.MResources;
import com.ralveto.utils.crypto.CryptoUtils;
import com.ralveto.wight.LoadingDialog;
import com.ralveto.wight.LoadingDialogBuilder;

import java.util.HashMap;

public class LoginAcivity extends BaseActivity {
    private ShanyanLoginFragment firstLoginFragment;
    private long lastClickBackTime;
    private int clickTimes;
    private LoadingDialog dialog;

    public LoginAcivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity already gets its fragment back from the fragment manager, so the
        // fragment is added only when there is no saved state.
        if (savedInstanceState == null) {
            showLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int getContentViewId() {
        return MResources.resourceId(this, "sjactivity_login_base", "layout");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed whenever the fragment back stack is empty, and presses count only when
        // each comes within 1000 ms of the one before. From a fresh start the first press only
        // records the time, and the second raises clickTimes from 0 to 1 with no message. The next
        // four presses show the four toasts in turn, and the seventh finishes the activity. Any
        // slower press resets clickTimes to 0.
        if (keyCode == KeyEvent.KEYCODE_BACK && (getFragmentManager().getBackStackEntryCount() == 0)) {

            long now = System.currentTimeMillis();
            if (lastClickBackTime == 0) {
                lastClickBackTime = now;
            } else {
                if (now < lastClickBackTime + 1000) {
                    switch (clickTimes) {
                        case 1:
                            Toast.makeText(this, "已经最后一页啦..", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(this, "真的是最后一页了..", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(this, "真的不登录一下么..", Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(this, "再点击一次退出...", Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            finish();
                            break;
                    }
                    clickTimes++;
                } else {
                    clickTimes = 0;
                }

                lastClickBackTime = now;
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void showLogin() {

        firstLoginFragment = new ShanyanLoginFragment();

        addFragmentToActivity(getFragmentManager(), firstLoginFragment, MResources.resourceId(this, "contentFrame", "id"));

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with non-null data is handled; it clears AppConfig.isHezi and logs
        // in with the returned user name and password.
        if (data != null) {
            switch (requestCode) {
                case 100:
                    AppConfig.isHezi = false;
                    String userName = data.getStringExtra("userName");
                    String uid = data.getStringExtra("uid");
                    String logtoken = data.getStringExtra("logtoken");
                    String pwd = data.getStringExtra("password");

                    login(userName, pwd);

                    break;
            }

        }
    }

    /**
     * Holds the encrypted password of the last login attempt. If encryption throws, the previous
     * value, initially empty, is sent instead.
     */
    String pwd = "";

    private void login(String account, String password) {

        // Account and password must both be non-empty; otherwise a third-party-login failure toast
        // is shown and no request is made.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            showLoading();

            try {
                pwd = CryptoUtils.encrypt(password, account);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HashMap params = RequestParams.buildLoginParams(this, AppConfig.appId, account, pwd, AppConfig.ver_id);
            ApiClient2.getInstance().login("" + AppConfig.appId, AppConfig.appKey, params).subscribe(new LoginSubscriber(this, AppConfig.appKey, null, account));
        } else {
            Toast.makeText(this, "第三方登录失败...", Toast.LENGTH_SHORT).show();
        }
    }


    private void showLoading() {
        // The loading dialog is built once and reused, and later calls only re-show it when it is
        // hidden. Back cannot cancel it, and its cancel listener is bound to this activity.
        if (dialog == null) {
            dialog = new LoadingDialogBuilder(this)
                    .setShowMessage(true).setMessage("登录中...")
                    .setStyle(MResources.resourceId(this, "Sj_MyDialog", "style"))
                    .setCancelListener(new LoadingCancelListener(this))
                    .create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            if (!dialog.isShowing()) dialog.show();
        }
    }

    /**
     * Package-private so that other code in this package can close the loading dialog. It does
     * nothing when the dialog was never built or is already hidden.
     */
    final void hideDialog() {
        if (
                dialog != null && dialog.isShowing()
        ) {
            dialog.dismiss();
        }
    }
}
