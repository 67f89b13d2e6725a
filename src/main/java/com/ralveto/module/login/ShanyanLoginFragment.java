/*
 * Shows a loading screen while it picks a way to log the user in, then carries out that login.
 * startLogin, called from onCreateView, tries these in turn: a one-time account from launch
 * preferences, a stored account list (which opens the regular login page), the saved current user,
 * one-key authorization, and finally a new account from the login controller. All delayed tasks
 * and the finish message go through one ResultHandler, and cancelPendingLogin clears them before a
 * new route starts. A successful result fills the view and AppConfig, and two seconds later the
 * handler forwards it and closes the activity.
 */
package com.ralveto.module.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveto.common.Cfsdk;
import com.ralveto.config.AppConfig;
import com.ralveto.module.BaseFragment;
import com.ralveto.module.login.contract.LoginCallback;
import com.ralveto.module.login.contract.LoginController;
import com.ralveto.module.login.presenter.LoginPresenter;
import com.ralveto.remote.bean.AccountInfo;
import com.ralveto.remote.bean.AuthEvent;
import com.ralveto.remote.bean.LoginResult;
import com.ralveto.remote.bean.LoginToken;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.user.LoginInfo;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.user.UserStore;
import com.ralveto.utils.MResources;
import com.ralveto.utils.PVStatistics;
import com.ralveto.utils.PrefsUtils;
import com.ralveto.utils.ShanyanManager;
import com.ralveto.wight.GifView;

import java.util.LinkedList;

/**
 * 闪验登录
 */
public class ShanyanLoginFragment extends BaseFragment implements View.OnClickListener,
		LoginCallback {
	LoginController        loginController;
	/**
	 * The last response that carried data, read by ResultHandler when the finish message fires.
	 */
	ApiResponse<LoginResult> loginResult;

	/**
	 * The single delayed task, auto-login or one-key authorization, that cancelPendingLogin
	 * removes. Each new schedule overwrites it.
	 */
	private Runnable        pendingTask;
	private LoginPageFragment loginPage;
	private TextView        loadingView; // 登录中状态
	private TextView        userNameView;
	private TextView        msgView;
	private TextView        reChangeView;
	/**
	 * Set only when a login response carries data, and reset by startLogin. onClick uses it to
	 * choose between opening the login page and logging out.
	 */
	private boolean         loggedIn;
	private UserStore userStore;
	View rootView;
	private final int MSG_FINISH = 999;
	/**
	 * Credentials for the next attempt. They are filled from launch data, the saved user, a loaded
	 * account or a token, and an empty value means none.
	 */
	private String account = "";
	private String secret  = "";

	/**
	 * AuthCallback states waiting to be reported, drained in order with staggered delays on
	 * resume.
	 */
	LinkedList<AuthEvent> pendingEvents = new LinkedList<>();
	LoginInfo loginInfo;
	private Handler handler;

	public ShanyanLoginFragment() {
		// Built with Handler's default constructor, so it runs on the looper of the thread that
		// creates the fragment.
		handler = new ResultHandler(this);
		new LoginPresenter(this);
	}

	/**
	 * Maps each event flag to one statistics push. A page-open failure also sends the name and
	 * package name, and an unlisted flag is dropped.
	 */
	void reportEvent(final AuthEvent event) {
		switch (event.flag) {
			case ShanyanManager.TYPE_OTHER_: {
				PVStatistics.getInstance(getActivity()).push("click_shanyan_other");
			}
			break;
			case ShanyanManager.TYPE_ONE_KEY: {
				PVStatistics.getInstance(getActivity()).push("click_shanyan_onekey");
			}
			break;
			case ShanyanManager.TYPE_OPEN_PAGE_FAIL: {
				PVStatistics.getInstance(getActivity()).pushShanyanfail(event.name, event.packageName);
			}
			break;
			case ShanyanManager.TYPE_OPEN_PAGE: {
				PVStatistics.getInstance(getActivity()).push("open_shanyan_authpage");
			}
			break;

			case ShanyanManager.TYPE_CLOSE_SHANYAN: {
				PVStatistics.getInstance(getActivity()).push("click_shanyan_close");
			}
			break;

		}
	}

	/**
	 * Clearing isFirst makes later startLogin calls skip the launch data. Any earlier task and
	 * finish message are cancelled, then the login runs after 1.5 seconds.
	 */
	private void scheduleLogin(String account, String secret) {
		AppConfig.isFirst = false;
		cancelPendingLogin();
		pendingTask = new AutoLoginRunnable(this, account, secret);
		handler.postDelayed(pendingTask, 1500);
	}

	void handleLoginResult(ApiResponse<LoginResult> response) {
		// A response without data still schedules the finish message, so the page closes after two
		// seconds. Nothing is forwarded unless an earlier result was stored.
		if (response.getData() == null) {
			handler.removeMessages(MSG_FINISH);
			handler.sendEmptyMessageDelayed(MSG_FINISH, 2000);
		} else {
			loginResult = response;
            loggedIn = true;
            UserManager.getInstance().saveUser(response.getData().getAccount(), response.getData().getPlainPassword(), response.getData().getUid());
            loadingView.setVisibility(View.GONE);
            reChangeView.setVisibility(View.GONE);
            userNameView.setVisibility(View.VISIBLE);
            msgView.setVisibility(View.VISIBLE);
			// Account type 1 gets the guest label, and any other value gets the personal label.
			String accountLabel = response.getData().getAccountType() == 1 ? "游客账号：" : "个人账号：";
			SpannableStringBuilder builder = new
					SpannableStringBuilder(accountLabel + response.getData().getAccount());
			ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#fd730a"));
			// Both labels are five characters long, so the span starting at 5 colours only the
			// account name. For example, a label plus "abc" has length 8, so indexes 5 to 7 are
			// coloured.
			builder.setSpan(yellowSpan, 5, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			userNameView.setText(builder);
			// A weak password replaces the server's message with the low-security warning.
			if (!response.getData().passwordSafe) {
				msgView.setText("账户密码安全性低");
			} else {
				msgView.setText(response.getMessage());
			}
            AppConfig.token = response.getData().getToken();
            AppConfig.EncryptToken = response.getData().getEncryptToken();
            AppConfig.CidToken = response.getData().getCidToken();
            AppConfig.isValidate = response.getData().getIsValidate();
            AppConfig.bund_mobile = response.getData().getBundMobile();
            // Removing the message first keeps at most one pending finish, so a repeated result
            // restarts the two-second countdown instead of finishing twice.
            handler.removeMessages(MSG_FINISH);
            handler.sendEmptyMessageDelayed(MSG_FINISH, 2000);
        }
    }

    private boolean tryRestoreAccounts() {
        String[] accounts = userStore.getAccounts();
        // If any account is stored for this app id, the regular login page opens instead of an
        // automatic login.
        final boolean restored = (null != accounts
                && accounts.length > 0);
        if (restored) {
            showLoginFragment();
        }
        return restored;
    }

    private void scheduleOneKeyAuth() {
        pendingTask = new AuthRunnable(this);
        // Stored in pendingTask so cancelPendingLogin can remove it before it runs.
        handler.postDelayed(pendingTask, 1000);
    }

    // 首次启动时读取 "帐号|密码" 格式的 Base64 数据
    private boolean loadFirstLaunchAccount() {
        try {
            // The launch value is read only while isFirst is set. It must decode to text with at
            // least two non-empty parts separated by "|", and the first two parts, trimmed, become
            // account and secret.
            if (AppConfig.isFirst) {
                String content = null;
                if (getActivity() != null && !TextUtils.isEmpty(PrefsUtils.getLaunchAccount(getActivity()))) {
                    byte[] result = Base64.decode(PrefsUtils.getLaunchAccount(getActivity()).toString(), Base64
                            .NO_WRAP);
                    content = new String(result);
                }
                if (!TextUtils.isEmpty(content)) {
                    String[] contents = content.split("\\|");
                    if (contents != null && contents.length > 1 && !TextUtils.isEmpty(contents[0]) &&
                            !TextUtils.isEmpty(contents[1])) {
                        account = contents[0].trim();
                        secret = contents[1].trim();
                        // The stored value is cleared once used, so it is consumed only once.
                        PrefsUtils.setLaunchAccount(getActivity(), "");
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any read or decode error is printed and treated as having no launch account.
            System.out.println("Exception " + e.getMessage());
        }
        return false;
    }

    private void applyAccount() {
        // A pending account switch always opens the login page and resets the flag, and missing
        // credentials also open it. Otherwise the account name is shown and the delayed login is
        // scheduled.
        if (AppConfig.isSwitch) {
            showLoginFragment();
            AppConfig.isSwitch = false;
        } else if (TextUtils.isEmpty(account) || TextUtils.isEmpty(secret)) {
            showLoginFragment();
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder("个人账号：" + account);
            ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#fd730a"));
            builder.setSpan(yellowSpan, 5, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            userNameView.setText(builder);
            scheduleLogin(account, secret);
        }
    }


    /**
     * Cancels the controller's request, the delayed task and any queued finish message, so nothing
     * from an earlier route fires after a new one starts or after the fragment is destroyed.
     */
    private void cancelPendingLogin() {
        loginController.cancel();
        handler.removeCallbacks(pendingTask);
        handler.removeMessages(MSG_FINISH);
    }

    final void showLoginFragment() {
        cancelPendingLogin();
        // The login page fragment is created once and reused on every later fallback.
        if (loginPage == null) {
            loginPage = new LoginPageFragment();
        }
        replaceFragmentToActivity(loginPage, false);
    }

    private void flushPendingEvents() {
        // Events are posted 250 ms apart in queue order: the first at 250 ms, the second at 500
        // ms, and so on. Each is removed from the queue as it is posted.
        int delay = 1;
        while (!pendingEvents.isEmpty()) {
            AuthEvent event = pendingEvents.removeFirst();
            handler.postDelayed(new DispatchRunnable(this, event), delay * 250);
            ++delay;
        }
    }


    @Override
    public void onLoginRequired() {
        showLoginFragment();
    }

    @Override
    public void onLoginFailed(int code) {
        toast("登录失败：" + code);
        showLoginFragment();
    }

    @Override
    public void setLoginController(LoginController loginController) {
        this.loginController = loginController;
    }

    @Override
    public void onAccountLoaded(AccountInfo accountInfo) {
        // A null info, or an empty secret or account, falls back to the login page.
        if (accountInfo == null ||
                TextUtils.isEmpty(accountInfo.getSecret()) || TextUtils.isEmpty(accountInfo.getAccount())) {
            showLoginFragment();
        } else {
            account = accountInfo.getAccount();
            secret = accountInfo.getSecret();
            // 更换帐号标志位
            UserManager.getInstance().getCurrentUser().setSwitchAccount(true);
            UserManager.getInstance().saveUser(account, secret, null);
            applyAccount();
        }
    }

    @Override
    public void onLoginSucceed(ApiResponse<LoginResult> loginResultApiResponse) {
        // The secret used for this attempt is copied into the data, so handleLoginResult saves it
        // with the user.
        if (loginResultApiResponse.getData() != null)
            loginResultApiResponse.getData().setPlainPassword(secret);
        handleLoginResult(loginResultApiResponse);
    }

    public void setUserStore(UserStore userStore) {
        this.userStore = userStore;
    }

    @Override
    public void onLoginError(String error) {
        toast("登录失败：" + error);
        showLoginFragment();
    }

    public void startLogin() {
        // The choice is made in order. If a stored account list exists, tryRestoreAccounts has
        // already opened the login page and nothing more happens. The saved user is tried only
        // when there is no launch account, and one-key authorization only when AppConfig enables
        // it.
        loggedIn = false;
        if (loadFirstLaunchAccount()) {
            // 使用插入的帐号直接登录登录
            applyAccount();
        } else if (tryRestoreAccounts()) {
        } else {
            UserInfo userInfo = UserManager.getInstance().getCurrentUser();
            if (UserManager.getInstance().isValidUser(userInfo)) {
                // 使用保存的帐号直接登录
                account = userInfo.getUserName();
                secret = userInfo.getSecret();
                applyAccount();
            } else if (AppConfig.oneKeyLogonOpen) {
                // 闪验登录
                scheduleOneKeyAuth();
            } else {
                loginController.requestAccount(this.getActivity());
            }
        }
    }

    @Override
    public void onTokenLoaded(ApiResponse<LoginToken> loginTokenApiResponse) {
        // A token response without data is ignored, and the loading screen stays as it is.
        if (loginTokenApiResponse.getData() != null) {
            AppConfig.EncryptToken = loginTokenApiResponse.getData().encryptToken;
            account = loginTokenApiResponse.getData().account;
            secret = loginTokenApiResponse.getData().secret;
            scheduleLogin(account, secret);
        }
    }

    @Override
    public void onFunctionResult(String function) {

    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onClick(View v) {
		// The view id is looked up by name at runtime. Before login the button opens the login
		// page, and after login it logs out through Cfsdk.
		if (v.getId() == MResources.getId(getActivity(), "ivReChangeLogin")) {
			if (!loggedIn) {
				showLoginFragment();
			} else {
				Cfsdk.logout(getActivity(), "");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Layout and views are found by resource name through MResources. The activity intent's
		// login info gives the app id for UserStore, and startLogin runs before the view is
		// returned.
		rootView = inflater.inflate(MResources.resourceId(getActivity(), "sjdialog_login_sendload", "layout"), container, false);
        userNameView = rootView.findViewById(MResources.resourceId(getActivity(), "tvUserName", "id"));
        loadingView = rootView.findViewById(MResources.resourceId(getActivity(), "tvLoading", "id"));
		msgView = rootView.findViewById(MResources.resourceId(getActivity(), "tvMsg", "id"));
		reChangeView = rootView.findViewById(MResources.resourceId(getActivity(), "ivReChangeLogin", "id"));
		reChangeView.setOnClickListener(this);
		Intent intent = getActivity().getIntent();
		GifView gif = rootView.findViewById(MResources.resourceId(getActivity(), "img_loading", "id"));
		gif.setMovieResource(MResources.resourceId(getActivity(), "cf_login_load", "raw"));
		loginInfo = intent.getParcelableExtra("sj_login_info");
		userStore = new UserStore(String.valueOf(loginInfo.getAppid()));
		startLogin();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops any delayed login or finish message from running after
		// destruction.
		cancelPendingLogin();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Queued authorization events are reported only once the fragment resumes.
		flushPendingEvents();
	}

}
