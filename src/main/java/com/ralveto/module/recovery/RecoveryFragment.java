package com.ralveto.module.recovery;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveto.config.AppConfig;
import com.ralveto.module.BaseFragment;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;

import java.util.HashMap;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 找回密码：shows the phone page (step 0), the security question page (step 1) and the contact page
 * (step 2), one at a time, and makes their requests.
 */
public class RecoveryFragment extends BaseFragment implements View.OnClickListener, RecoveryListener,
        SecurityListener, CallPhoneListener {
    /**
     * pages and tabs share one index order, and each page's step is its index.
     */
    static final int STEP_PHONE = 0;

    private PhonePage phonePage;
    private SecurityPage securityPage;
    private ContactPage contactPage;
    private ViewPage[] pages;
    private TextView[] tabs;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(MResources.resourceId(getActivity(), "sjfrg_find_pwd", "layout"), container, false);
        ViewGroup pageContainer = rootView.findViewById(MResources.getId(getActivity(), "fly_find_pwd"));
        phonePage = new PhonePage(getActivity());
        phonePage.setCallback(this);
        securityPage = new SecurityPage(getActivity());
        securityPage.setCallback(this);
        contactPage = new ContactPage(getActivity(), AppConfig.qq, AppConfig.phone);
        contactPage.setCallback(this);
        pages = new ViewPage[]{phonePage, securityPage, contactPage};
        // Each page's step is set to its index, so the order of pages must match the order of tabs
        // for showStep and tab clicks.
        for (int i = 0; i < pages.length; i++) {
            pages[i].setStep(i);
            pages[i].inflate(inflater, pageContainer);
            // All three pages go into one container; showStep decides which one is visible.
            pageContainer.addView(pages[i].getRootView());
            pages[i].bindClickListener(this);
        }
        tabs = new TextView[]{
                rootView.findViewById(MResources.getId(getActivity(), "tv_tab_phone")),
                rootView.findViewById(MResources.getId(getActivity(), "tv_tab_security")),
                rootView.findViewById(MResources.getId(getActivity(), "tv_tab_contact"))};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        rootView.findViewById(MResources.getId(getActivity(), "tv_back")).setOnClickListener(this);
        showStep(STEP_PHONE);
        return rootView;
    }

    /**
     * Every page gets the step and handles it itself. The tab with the same index turns orange,
     * the others grey.
     */
    private void showStep(int step) {
        for (ViewPage page : pages) {
            page.showStep(step);
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == step ? Color.parseColor("#fd730a") : Color.parseColor("#666666"));
        }
    }

    @Override
    public void onClick(View v) {
        // Checked in order: back, then tabs, then pages. The first one that takes the click ends
        // the search.
        if (v.getId() == MResources.getId(getActivity(), "tv_back")) {
            getFragmentManager().popBackStack();
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                showStep(i);
                return;
            }
        }
        for (ViewPage page : pages) {
            if (page.handleClick(v.getId())) {
                return;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes pending requests so their callbacks no longer reach the pages of a
        // destroyed view. Unlike unsubscribe, clear leaves the set usable for a new view.
        subscriptions.clear();
        for (ViewPage page : pages) {
            page.release();
        }
    }

    @Override
    public void requestCode(String userName, String phone) {
        // Only phone goes into the params; userName is not sent with the code request.
        HashMap params = RequestParams.buildSendCodeParams(getActivity(), AppConfig.appId, null, phone);
        subscriptions.add(ApiClient3.getInstance().sendBindCode("" + AppConfig.appId, AppConfig.appKey, params)
                .subscribe(new ResultSubscriber<String>(AppConfig.appKey, null) {
                    @Override
                    public void onNext(ApiResponse<String> result) {
                        if (result.isSuccess()) {
                            toast(result.getMessage());
                            // The countdown starts only after the server accepts the request, so a
                            // failed send leaves the button usable.
                            phonePage.startCountdown();
                        } else {
                            toast(result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.logInfo("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError(e);
                        toast("验证码发送失败：" + e.getMessage());
                    }
                }));
    }

    @Override
    public void resetPassword(String userName, String phone, String code, String password) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userName", userName);
        params.put("mobile", phone);
        params.put("code", code);
        params.put("password", password);
        subscriptions.add(ApiClient3.getInstance().resetPassword("" + AppConfig.appId, AppConfig.appKey, params)
                .subscribe(new ResetSubscriber()));
    }

    @Override
    public void loadQuestions(final String userName) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userName", userName);
        subscriptions.add(ApiClient3.getInstance().securityQuestions("" + AppConfig.appId, AppConfig.appKey, params)
                .subscribe(new ResultSubscriber<List<String>>(AppConfig.appKey, null) {
                    @Override
                    public void onNext(ApiResponse<List<String>> result) {
                        // A missing or empty question list counts as a failure and gets the same
                        // toast as an error.
                        if (result.isSuccess() && result.getData() != null && !result.getData().isEmpty()) {
                            securityPage.showQuestions(userName, result.getData());
                        } else {
                            toast(result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.logInfo("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logError(e);
                        toast("获取密保问题失败：" + e.getMessage());
                    }
                }));
    }

    @Override
    public void submitAnswer(String userName, String question, String answer, String password) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userName", userName);
        params.put("question", question);
        params.put("answer", answer);
        params.put("password", password);
        subscriptions.add(ApiClient3.getInstance().resetByQuestion("" + AppConfig.appId, AppConfig.appKey, params)
                .subscribe(new ResetSubscriber()));
    }

    @Override
    public void onCallPhone(String number) {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call. If
            // the device has no dialer, the exception is only logged.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }

    /** A new password was set: back to the login page. */
    private class ResetSubscriber extends ResultSubscriber<String> {
        /**
         * Used for both the SMS-code reset and the security-question reset.
         */
        ResetSubscriber() {
            super(AppConfig.appKey, null);
        }

        @Override
        public void onNext(ApiResponse<String> result) {
            // A failure is toasted at once. Success pops the back stack only while the fragment is
            // added, because getFragmentManager is null once it is detached.
            if (!result.isSuccess()) {
                toast(result.getErrorMessage());
            } else if (isAdded()) {
                toast(result.getMessage());
                getFragmentManager().popBackStack();
            }
        }

        @Override
        public void onCompleted() {
            LogUtils.logInfo("onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            LogUtils.logError(e);
            toast("重置密码失败：" + e.getMessage());
        }
    }
}
