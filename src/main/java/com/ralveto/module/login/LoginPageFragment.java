package com.ralveto.module.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import com.ralveto.controller.SjyxSDK;
import com.ralveto.module.BaseFragment;
import com.ralveto.module.login.contract.LoginCallback;
import com.ralveto.module.login.contract.LoginController;
import com.ralveto.module.login.presenter.LoginPresenter;
import com.ralveto.module.recovery.RecoveryFragment;
import com.ralveto.remote.bean.AccountInfo;
import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.bean.LoginToken;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.user.LoginInfo;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.user.UserStore;
import com.ralveto.utils.MResources;

/**
 * 账号登录：account and password page that the other login ways fall back to. Registration and
 * password recovery open on top of it (back stack); a registered account logs in on return.
 */
public class LoginPageFragment extends BaseFragment implements View.OnClickListener, LoginCallback {
    /**
     * Set through setLoginController by the LoginPresenter built in the constructor, so it cannot
     * be final.
     */
    LoginController loginController;
    private EditText accountInput;
    private EditText passwordInput;
    private View accountLayout;
    private ListPopupWindow accountPopup;
    private RegisterFragment registerFragment;
    private String account = "";
    private String password = "";

    /**
     * The presenter hands itself back in its own constructor, so loginController is set before any
     * view or click exists.
     */
    public LoginPageFragment() {
        new LoginPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MResources.resourceId(getActivity(), "sjfrg_login", "layout"), container, false);
        accountInput = rootView.findViewById(MResources.getId(getActivity(), "et_account"));
        passwordInput = rootView.findViewById(MResources.getId(getActivity(), "et_password"));
        accountLayout = rootView.findViewById(MResources.getId(getActivity(), "ll_account"));
        rootView.findViewById(MResources.getId(getActivity(), "btn_login")).setOnClickListener(this);
        rootView.findViewById(MResources.getId(getActivity(), "tv_register")).setOnClickListener(this);
        rootView.findViewById(MResources.getId(getActivity(), "tv_forget_pwd")).setOnClickListener(this);
        rootView.findViewById(MResources.getId(getActivity(), "tv_guest")).setOnClickListener(this);
        rootView.findViewById(MResources.getId(getActivity(), "iv_kefu")).setOnClickListener(this);
        rootView.findViewById(MResources.getId(getActivity(), "iv_more_account")).setOnClickListener(this);
        // 最近登录的账号
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        // Both fields are filled only when a user name was saved; otherwise the inputs keep their
        // layout defaults.
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            accountInput.setText(userInfo.getUserName());
            passwordInput.setText(userInfo.getSecret());
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 注册页返回：用注册的账号登录
        if (registerFragment != null) {
            String userName = registerFragment.userName;
            String pwd = registerFragment.password;
            registerFragment = null;
            // Coming back without registering leaves both empty, so nothing is logged in.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
                accountInput.setText(userName);
                passwordInput.setText(pwd);
                login(userName, pwd);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a login or guest request still in flight, so no reply reaches this destroyed
        // fragment's views.
        loginController.cancel();
    }

    /**
     * Remembers the plain credentials. onLoginSucceed saves these, not the input fields, which may
     * have changed since.
     */
    private void login(String account, String password) {
        this.account = account;
        this.password = password;
        loginController.login(getActivity(), account, password);
    }

    private void showAccounts() {
        // Saved accounts are kept per app id, taken from the launching intent.
        LoginInfo loginInfo = getActivity().getIntent().getParcelableExtra("sj_login_info");
        final String[] accounts = new UserStore(String.valueOf(loginInfo.getAppid())).getAccounts();
        if (accounts == null || accounts.length == 0) {
            toast("暂无已保存的账号");
            return;
        }
        accountPopup = new ListPopupWindow(getActivity());
        accountPopup.setAdapter(new ArrayAdapter<String>(getActivity(),
                MResources.resourceId(getActivity(), "sjitem_list", "layout"), accounts));
        accountPopup.setAnchorView(accountLayout);
        accountPopup.setModal(true);
        accountPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo userInfo = UserManager.getInstance().getCurrentUser();
                accountInput.setText(accounts[position]);
                // Only the current user's secret is known, so any other account gets an empty
                // password.
                passwordInput.setText(accounts[position].equals(userInfo.getUserName()) ? userInfo.getSecret() : "");
                accountPopup.dismiss();
            }
        });
        accountPopup.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResources.getId(getActivity(), "btn_login")) {
            // Both are trimmed before the empty checks, so a field of spaces counts as empty. The
            // trimmed password is also what is sent and saved.
            String name = accountInput.getText().toString().trim();
            String pwd = passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                toast("请输入账号");
            } else if (TextUtils.isEmpty(pwd)) {
                toast("请输入密码");
            } else {
                login(name, pwd);
            }
        } else if (v.getId() == MResources.getId(getActivity(), "tv_register")) {
            // Kept so onResume can read the registered name and password when the back stack
            // returns here.
            registerFragment = new RegisterFragment();
            replaceFragmentToActivity(registerFragment, true);
        } else if (v.getId() == MResources.getId(getActivity(), "tv_forget_pwd")) {
            replaceFragmentToActivity(new RecoveryFragment(), true);
        } else if (v.getId() == MResources.getId(getActivity(), "tv_guest")) {
            loginController.requestAccount(getActivity());
        } else if (v.getId() == MResources.getId(getActivity(), "iv_kefu")) {
            SjyxSDK.getInstance().showKefu(getActivity());
        } else if (v.getId() == MResources.getId(getActivity(), "iv_more_account")) {
            showAccounts();
        }
    }

    @Override
    public void onLoginRequired() {
    }

    /**
     * Reached when the server refuses without a message; onLoginError carries the text instead.
     */
    @Override
    public void onLoginFailed(int code) {
        toast("登录失败：" + code);
    }

    @Override
    public void setLoginController(LoginController loginController) {
        this.loginController = loginController;
    }

    @Override
    public void onAccountLoaded(AccountInfo accountInfo) {
        // A guest account missing either part cannot log in, so it counts as a failure.
        if (accountInfo == null ||
                TextUtils.isEmpty(accountInfo.getSecret()) || TextUtils.isEmpty(accountInfo.getAccount())) {
            toast("获取游客账号失败");
        } else {
            // Saved before the login with no uid yet, so the guest account is kept even if that
            // login fails.
            UserManager.getInstance().saveUser(accountInfo.getAccount(), accountInfo.getSecret(), null);
            accountInput.setText(accountInfo.getAccount());
            passwordInput.setText(accountInfo.getSecret());
            login(accountInfo.getAccount(), accountInfo.getSecret());
        }
    }

    @Override
    public void onLoginSucceed(ApiResponse<LoginResult> loginResultApiResponse) {
        LoginResult result = loginResultApiResponse.getData();
        // The result sent with MSG_LOGIN_RESULT carries the plain password as well.
        result.setPlainPassword(password);
        UserManager.getInstance().saveUser(account, password, result.getUid());
        // 回调登录结果后关闭页面
        SjyxSDK.getInstance().send(SjyxSDK.MSG_LOGIN_RESULT, loginResultApiResponse);
        finishActivity();
    }

    @Override
    public void onLoginError(String error) {
        toast("登录失败：" + error);
    }

    /**
     * Token and function results are not used on this page.
     */
    @Override
    public void onTokenLoaded(ApiResponse<LoginToken> loginTokenApiResponse) {
    }

    @Override
    public void onFunctionResult(String function) {
    }
}
