/*
 * Shows a dialog of coupons for a payment and reports the coupon the user picks. Openers use
 * showDialog or showDialogWithFlag, which create the fragment with the PaymentInfo in its
 * arguments and then set the coupons, rule, tips flag and callback as fields before showing it.
 * onCreate reads the PaymentInfo back, onCreateView finds the views and sizes the window, and
 * onActivityCreated hides the detail button when there is no rule and fills the grid. A tap goes
 * through CouponItemClickListener, which validates the coupon and hands it to the callback;
 * dismiss clears the callback.
 */
package com.ralveto.module.webpay;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveto.common.PaymentInfo;
import com.ralveto.config.AppConfig;
import com.ralveto.module.coupon2.CouponAdapter;
import com.ralveto.remote.bean.Coupon;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.MResources;
import com.ralveto.utils.PVStatistics;
import com.ralveto.utils.WebLauncher;
import com.ralveto.utils.codec.TokenCodec;
import com.ralveto.wight.AnnouncementDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 代金券选择界面片段
 */
public class CouponDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the PaymentInfo that onCreate reads back.
     */
    private static final String ARG_PAY_INFO = "Coupon_PayInfo";
    /**
     * Receives the chosen coupon; dismiss sets it to null, so clicks after that deliver nothing.
     */
    CouponCallback callback;
    /**
     * Created once and refilled in place by setCoupons. The adapter and the item click listener
     * both index this same list, so a grid position maps straight to an entry here.
     */
    List<Coupon> coupons = new ArrayList<>();
    PaymentInfo paymentInfo;
    private ImageView closeButton;
    private GridView couponGrid;
    private ImageView detailButton;
    private TextView couponButton;
    private TextView emptyTips;
    private CouponAdapter adapter;
    /**
     * When null or empty, the detail button is hidden; otherwise the detail dialog shows its
     * decoded text.
     */
    private String couponRule = null;
    /**
     * Used only when there are coupons, where it decides whether the empty tips view also shows.
     */
    private boolean showEmptyTips = false;

    /**
     * Only the PaymentInfo goes into the arguments; the coupons, rule, tips flag and callback are
     * plain fields set afterwards.
     */
    public static CouponDialogFragment newInstance(PaymentInfo paymentInfo) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAY_INFO, paymentInfo);
        CouponDialogFragment fragment = new CouponDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes any fragment tagged dialog in the same transaction that shows the new one, so at
     * most one such dialog remains, and adds the transaction to the back stack so Back undoes it.
     * Unlike showDialog, it also sets the tips flag and returns the new fragment.
     */
    public static CouponDialogFragment showDialogWithFlag(boolean showTips, PaymentInfo paymentInfo, List<Coupon> coupons, String rule, FragmentManager fragmentManager, CouponCallback callback) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment lastFragment = fragmentManager.findFragmentByTag("dialog");
        if (lastFragment != null) {
            fragmentTransaction.remove(lastFragment);
        }
        fragmentTransaction.addToBackStack(null);

        // Create and show the dialog.
        CouponDialogFragment newFragment = CouponDialogFragment.newInstance(paymentInfo);
        // With an empty rule, couponRule stays null, which later hides the detail button.
        if (TextUtils.isEmpty(rule)) {
            newFragment.setCoupons(coupons);
        } else {
            newFragment.setCouponsWithRule(coupons, rule);
        }

        newFragment.setShowEmptyTips(showTips);
        newFragment.setCallback(callback);

        newFragment.show(fragmentTransaction, "dialog");
        return newFragment;
    }

    /**
     * Same steps as showDialogWithFlag, except the tips flag stays false and the fragment is not
     * returned.
     */
    public static void showDialog(PaymentInfo paymentInfo, List<Coupon> coupons, String rule, FragmentManager fragmentManager, CouponCallback callback) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment lastFragment = fragmentManager.findFragmentByTag("dialog");
        if (lastFragment != null) {
            fragmentTransaction.remove(lastFragment);
        }
        fragmentTransaction.addToBackStack(null);

        // Create and show the dialog.
        CouponDialogFragment newFragment = CouponDialogFragment.newInstance(paymentInfo);
        if (TextUtils.isEmpty(rule)) {
            newFragment.setCoupons(coupons);
        } else {
            newFragment.setCouponsWithRule(coupons, rule);
        }
        newFragment.setCallback(callback);

        newFragment.show(fragmentTransaction, "dialog");
    }

    /**
     * Runs from onActivityCreated once the views exist. The adapter takes the fragment's own
     * coupons list, so no copy is made.
     */
    private void setupList() {
        // With no voucher URL the get-coupons button is hidden, since its click opens that URL.
        if (TextUtils.isEmpty(AppConfig.getVoucherUrl)) {
            couponButton.setVisibility(View.GONE);
        }
        adapter = new CouponAdapter(getActivity(), paymentInfo);
        couponGrid.setAdapter(adapter);
        couponGrid.setOnItemClickListener(new CouponItemClickListener(this));

        adapter.addCoupons(coupons);
        // With coupons, the grid shows and the tips follow showEmptyTips; with none, the grid
        // hides and the tips always show.
        if (coupons != null && coupons.size() > 0) {

            adapter.notifyDataSetChanged();
            couponGrid.setVisibility(View.VISIBLE);
            if (showEmptyTips) {
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                emptyTips.setVisibility(View.GONE);
            }
        } else {
            couponGrid.setVisibility(View.GONE);
            emptyTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records a statistics event, then opens the bundled voucher page for a logged-in user; a user
     * who is not logged in only gets a login prompt.
     */
    public void receiveVouchers() {
        PVStatistics.getInstance(getActivity()).push("dialog_receive_vouchers");
        Toast.makeText(getActivity(), "获取代金券", Toast.LENGTH_SHORT).show();
        UserInfo user = UserManager.getInstance().getCurrentUser();
        System.out.print("user() " + user.logined);
        if (user.logined) {

            {
                WebLauncher webLauncher = new WebLauncher(getActivity());

                String usertoken = user.token;
                String username = user.userName;
                String userId = user.uid;
                // If encoding throws, usertoken keeps the raw token and the page opens with that.
                try {
                    usertoken = TokenCodec.encode(usertoken, username);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Passes the user id, name and token along with the local asset page.
                webLauncher.openPage(getActivity(), "file:///android_asset/www/djq.html", 1, userId, username, usertoken);
            }
        } else {
            Toast.makeText(getActivity(), "请登录", Toast.LENGTH_SHORT).show();
        }

    }

    public void setCallback(CouponCallback callback) {
        this.callback = callback;
    }

    /**
     * Copies the entries into the fragment's own list rather than keeping the caller's list; a
     * null argument leaves it empty.
     */
    public void setCoupons(List<Coupon> coupons) {
        if (this.coupons != null) {
            this.coupons.clear();
            if (coupons != null) {
                this.coupons.addAll(coupons);
            }
        }
    }

    /**
     * Stores the rule before copying the coupons.
     */
    public void setCouponsWithRule(List<Coupon> coupons, String couponRule) {
        this.couponRule = couponRule;
        setCoupons(coupons);
    }

    public void setShowEmptyTips(boolean showTips) {
        showEmptyTips = showTips;
    }

    /**
     * Because the callback is cleared after closing, a click that arrives later is still validated
     * but not passed on.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        callback = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        if (TextUtils.isEmpty(couponRule)) {
            detailButton.setVisibility(View.INVISIBLE);
        }

        setupList();
    }

    @Override
    public void onClick(View v) {

        // Each branch compares the clicked id with an id looked up by name when the click happens.
        final int vId = v.getId();
        final Context context = getActivity();
        if (vId == MResources.getId(context, "btn_detail")) {
            // The rule may hold Unicode escapes, which are decoded before display.
            final String content = AppUtils.decodeUnicodeEscape(couponRule);
            new AnnouncementDialog(getActivity(), content, "代金券说明", new DetailClickListener(this)).show();
        } else if (vId == MResources.getId(context, "img_close")) {
            dismiss();
        } else if (vId == MResources.getId(context, "tv_btn_coupon")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(AppConfig.getVoucherUrl));
            // The chooser opens only when some activity can view the URL; otherwise the click does
            // nothing.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar.
        setStyle(STYLE_NO_TITLE, 0);
        paymentInfo = getArguments().getParcelable(ARG_PAY_INFO);
        // The coupons, rule and callback are set by the opener and are not kept, so a dialog
        // brought back with a recreated activity closes; the opener's page offers it again.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Window window = getDialog().getWindow();

        // The window's content view is passed as parent only to resolve the root's layout
        // parameters; the view is not attached to it.
        View view = inflater.inflate(MResources.getLayoutId(getActivity(), "sjfrg_coupon"), window.findViewById(android.R.id.content), false);
        couponGrid = view.findViewById(MResources.getId(getActivity(), "gd_coupon"));
        couponGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));//透明Selector
        detailButton = view.findViewById(MResources.getId(getActivity(), "btn_detail"));
        closeButton = view.findViewById(MResources.getId(getActivity(), "img_close"));
        couponButton = view.findViewById(MResources.getId(getActivity(), "tv_btn_coupon"));
        emptyTips = view.findViewById(MResources.getId(getActivity(), "tv_empty_tips"));


        detailButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        couponButton.setOnClickListener(this);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); //设置window空间透明。

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Configuration mConfiguration = getActivity().getResources().getConfiguration(); //获取设置的配置信息
        int screenWidth = display.getWidth(); //获取屏幕宽
        int screenHeight = display.getHeight();//获取屏幕高

        // Width is always the display width, and height depends on orientation. A 1920 by 1080
        // landscape display gives a 1920 by 1080 window, while a 1080 by 1920 portrait display
        // gives a 1080 by 1080 square, since portrait uses the width for both sides. Any other
        // orientation keeps the display height.
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            screenHeight = display.getHeight();
        }
        if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            screenHeight = display.getWidth();
        }

        window.setLayout(screenWidth, screenHeight);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
