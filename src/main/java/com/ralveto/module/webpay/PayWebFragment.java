/*
 * Shows an order's payment page. For a payInfo of type 2 it shows a loading dialog and asks the
 * presenter to load data, and the presenter answers through onPayPage with a pay type and URL or
 * through onPayError. onPayPage routes the URL: a special pay type, app schemes that
 * handleExternalUrl hands to other apps, and http pages loaded into the WebView. The WebView's
 * client sends in-page navigation through the same handleExternalUrl.
 */
package com.ralveto.module.webpay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralveto.module.BaseFragment;
import com.ralveto.module.coupon.payment.PayPresenterImpl;
import com.ralveto.module.coupon.payview.PayWebPresenter;
import com.ralveto.module.coupon.payview.PayWebView;
import com.ralveto.utils.MResources;
import com.ralveto.wight.LoadingDialog;
import com.ralveto.wight.LoadingDialogBuilder;

public class PayWebFragment extends BaseFragment implements PayWebView {
    PayWebPresenter presenter;
    WebView webView;

    LoadingDialog loadingDialog;
    /**
     * Receives payment result messages; PayResultHandler answers them by calling finishActivity or
     * toast.
     */
    private Handler handler = new PayResultHandler(this);

    /**
     * Creates a PayPresenterImpl with this view; the presenter field stays null until setPresenter
     * is called.
     */
    public PayWebFragment() {
        new PayPresenterImpl(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "sjfrg_webview", "layout"), container, false);
        webView = view.findViewById(MResources.resourceId(getActivity(), "wv_pay", "id"));
        return view;
    }

    @Override
    public String getTitle() {
        return "订单";
    }

    @Override
    public void setPresenter(PayWebPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Any error removes the loading dialog, shows the message and closes the screen.
     */
    @Override
    public void onPayError(String message) {
        dismissLoading();
        toast(message);
        finishActivity();
    }

    @Override
    public void onPayPage(String payType, String url) {
        dismissLoading();
        // An empty URL counts as a load failure and closes the screen.
        if (TextUtils.isEmpty(url)) {
            toast("加载数据失败...");
            finishActivity();
            return;
        }

        //特殊支付
        if ("alipayquick".equals(payType)) {
            startAlipayQuick(url);
            return;
        }

        // Checked before the http test, so app schemes never reach the WebView.
        if (handleExternalUrl(url)) {
            return;
        }

        //网页加载
        if (url.startsWith("http")) {
            // Reached only when handleExternalUrl returned false, which for a non-empty URL means
            // it starts with http: or https:.
            webView.loadUrl(url);
        }
    }

    void startAlipayQuick(String url) {
    }

    boolean handleExternalUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("weixin://wap/pay")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves only the URI and the browsable
                // category to pick the target activity.
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
            } catch (Exception ex) {
                System.out.print("3");
                toast("请安装微信");
                ex.printStackTrace();
            }
            return true;
        }
        if (url.startsWith("alipays://")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                getActivity().startActivityIfNeeded(intent, -1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Builds the dialog once and reuses it; the message is fixed at that first build, so later
     * calls show the first message.
     */
    private void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogBuilder(getActivity()).setCancelable(false).setMessage(msg).setStyle(MResources.resourceId(getActivity(), "Sj_MyDialog", "style")).setButtonClickListener(new DialogClickListener(this)).build();
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * JavaScript is enabled and may open windows, while saving form data and passwords is off. The
     * touch, page and progress clients are attached here, and a centred placeholder page shows
     * until a real URL loads.
     */
    private void initWebView() {
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setOnTouchListener(new WebTouchListener(this));
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.loadData("<!DOCTYPE HTML><html><body><div style=\"position:absolute;left:50%;top:50%\"><h1>正在尝试中...</h1></div></body></html>", "text/html", "utf-8");
    }

    /**
     * Does nothing when no dialog was built or it is already hidden.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        initWebView();
        // Only payment type 2 loads data; other types keep the placeholder page.
        if (payInfo.getType() == 2) {
            showLoading("正在加载数据...");
            presenter.loadData(payInfo);

        }
    }
}
