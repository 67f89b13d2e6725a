/*
 * Receives the outcome of the one-key authorization that AuthRunnable starts, and passes it back
 * to the owning ShanyanLoginFragment. Each callback returns at once if the fragment has no
 * activity. Otherwise it falls back to another login route, hides or shows the fragment's root
 * view and records a statistics event, or hands a login response to the fragment.
 */
package com.ralveto.module.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralveto.remote.bean.AuthEvent;
import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.utils.PreferenceHelper;
import com.ralveto.utils.ShanyanManager;

class AuthCallback implements ShanyanManager.ShanyanCallback {
    final AuthRunnable authRunnable;

    AuthCallback(AuthRunnable authRunnable) {
        this.authRunnable = authRunnable;
    }

    @Override
    public void onFail(int type, String msg) {
        if (null == authRunnable.fragment.getActivity()) {
            return;
        }
        // The auto-register type asks the login controller for a new account, and the other-login
        // type opens the regular login page. Any other type only shows the message, and only when
        // it is not empty.
        if (type == ShanyanManager.TYPE_TO_AUTO_REGISTER) {
            authRunnable.fragment.loginController.requestAccount(authRunnable.fragment.getActivity());
        } else if (type == ShanyanManager.TYPE_OTHER_) {
            authRunnable.fragment.showLoginFragment();
        }
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(authRunnable.fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onState(int flag, String name, String packageName) {
        if (null == this.authRunnable.fragment.getActivity()) {
            return;
        }
        // The root view is hidden only for the open-page state and is shown again for every other
        // flag.
        if (flag == ShanyanManager.TYPE_OPEN_PAGE) {
            this.authRunnable.fragment.rootView.setVisibility(View.GONE);
        } else {
            this.authRunnable.fragment.rootView.setVisibility(View.VISIBLE);
        }
        AuthEvent event = new AuthEvent();
        event.flag = flag;
        event.name = name;
        event.packageName = packageName;

        // A page-open failure is reported at once. Every other state is queued in pendingEvents,
        // and the fragment's flushPendingEvents reports it when the fragment resumes.
        if (flag == ShanyanManager.TYPE_OPEN_PAGE_FAIL) {
            this.authRunnable.fragment.reportEvent(event);
        } else {
            this.authRunnable.fragment.pendingEvents.addLast(event);
        }
    }

    @Override
    public void onSucceed(ApiResponse<LoginResult> loginResultApiResponse) {
        if (null == this.authRunnable.fragment.getActivity()) {
            return;
        }
        this.authRunnable.fragment.handleLoginResult(loginResultApiResponse);
        // The flag is stored only after the response has been handed to the fragment.
        new PreferenceHelper(this.authRunnable.fragment.getActivity())
                .putString("account_file_name", "shanyan_no_use", "1");
    }
}
