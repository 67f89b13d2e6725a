package com.ralveto.module.webpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveto.config.AppConfig;
import com.ralveto.module.BaseFragment;
import com.ralveto.module.coupon.CouponUtils;
import com.ralveto.module.coupon.payment.PayPresenterImpl;
import com.ralveto.module.coupon2.PayConfigAdapter;
import com.ralveto.module.payview.PayPresenter;
import com.ralveto.module.payview.PayView;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.bean.Coupon;
import com.ralveto.remote.bean.Order;
import com.ralveto.remote.bean.PayConfig;
import com.ralveto.remote.bean.PayResult;
import com.ralveto.remote.net.ResultSubscriber;
import com.ralveto.utils.MResources;
import com.ralveto.wight.PayExitDialog;
import com.ralveto.wight.PayExitListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Game payment page: the order, the pay methods and the coupons; paying creates the order and
 * hands its bill to PayWebFragment, which opens the pay page.
 */
public class PayFragment extends BaseFragment implements PayView, View.OnClickListener,
        AdapterView.OnItemClickListener, CouponCallback, PayExitListener {

    PayPresenter presenter;
    PayConfigAdapter adapter;
    List<Coupon> coupons = new ArrayList<>();
    Order order;

    private TextView amountText;
    private TextView couponText;
    private ListView payTypeList;
    private Button payButton;

    /**
     * The presenter field is set only in setPresenter. Until that call happens, it stays null, and
     * onActivityCreated would fail on it.
     */
    public PayFragment() {
        new PayPresenterImpl(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "sjfrg_pay", "layout"), container, false);
        TextView productText = view.findViewById(MResources.getId(getActivity(), "tv_product"));
        TextView roleText = view.findViewById(MResources.getId(getActivity(), "tv_role"));
        amountText = view.findViewById(MResources.getId(getActivity(), "tv_amount"));
        couponText = view.findViewById(MResources.getId(getActivity(), "tv_coupon"));
        payTypeList = view.findViewById(MResources.getId(getActivity(), "lv_pay_type"));
        payButton = view.findViewById(MResources.getId(getActivity(), "btn_pay"));

        // payInfo must already be set by the time the view is created, since it is read here
        // directly.
        productText.setText("商品：" + payInfo.getProductname());
        roleText.setText("角色：" + payInfo.getRolename() + "    区服：" + payInfo.getServerId());
        couponText.setOnClickListener(this);
        payButton.setOnClickListener(this);
        view.findViewById(MResources.getId(getActivity(), "iv_close")).setOnClickListener(this);
        payTypeList.setOnItemClickListener(this);
        showAmount();
        // coupons is still empty here, so the text depends only on a coupon already set in
        // payInfo.
        showCoupons(coupons);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.loadPayConfigs(payInfo);
        presenter.loadCoupons(payInfo);
        payLog("open", null, new LogSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
    }

    /**
     * Tells the server which step of the pay screen the user reached.
     */
    private void payLog(String step, String payType, ResultSubscriber<String> subscriber) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("step", step);
        params.put("payType", payType);
        params.put("amount", payInfo.getAmount());
        ApiClient3.getInstance().payLog(payInfo.getUid(), payInfo.getAppId() + "", payInfo.getAppKey(), params).subscribe(subscriber);
    }

    /**
     * Back from a pay app or page: asks the server how the order stands.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is queried until an order has been created.
        if (order != null) {
            presenter.queryPayResult(order);
        }
    }

    /**
     * The coupon price is taken off, with 0 as the floor: an amount of 6 with a coupon of 10 pays
     * 0, and with a coupon of 2 it pays 4.0.
     */
    private float payAmount() {
        Coupon coupon = payInfo.getCoupon();
        return coupon == null ? payInfo.getAmount() : Math.max(0, payInfo.getAmount() - coupon.getPrice());
    }

    private void showAmount() {
        amountText.setText("金额：" + payInfo.getAmount() + "元");
        payButton.setText("立即支付 " + payAmount() + "元");
    }

    @Override
    public void setPresenter(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void showErrorCode(int code) {
        toast("支付失败，错误码：" + code);
    }

    @Override
    public void showPayConfigs(List<PayConfig> payConfigs) {
        // Results can arrive after the fragment is detached. With no activity, no adapter can be
        // built, so the list is left as it is.
        if (getActivity() == null) {
            return;
        }
        adapter = new PayConfigAdapter(getActivity(), payConfigs);
        // The first pay method is checked in advance, so paying works without a tap.
        if (adapter.getCount() > 0) {
            adapter.checkedStates.put(0, Boolean.TRUE);
        }
        payTypeList.setAdapter(adapter);
    }

    @Override
    public void showCoupons(List<Coupon> coupons) {
        // null becomes an empty list, so the loop here and the coupon dialog never get null.
        this.coupons = coupons == null ? new ArrayList<Coupon>() : coupons;
        int usable = 0;
        for (Coupon coupon : this.coupons) {
            if (CouponUtils.isApplicable(coupon, payInfo)) {
                usable++;
            }
        }
        // A chosen coupon takes priority over the count of usable ones.
        Coupon chosen = payInfo.getCoupon();
        if (chosen != null) {
            couponText.setText("代金券：" + chosen.getName() + " -" + chosen.getPrice() + "元");
        } else if (usable > 0) {
            couponText.setText("代金券：" + usable + "张可用");
        } else {
            couponText.setText("代金券：暂无可用");
        }
    }

    /**
     * The order is made: its bill goes to PayWebFragment as a type 2 payment, which loads the
     * pay page for it.
     */
    @Override
    public void showOrder(Order order) {
        // The order is stored before the activity check, so onActivityResult can query it.
        this.order = order;
        if (getActivity() == null) {
            return;
        }
        payInfo.setBillNo(order.getBillNo());
        payInfo.setType(2);
        // The updated payInfo goes back into the activity intent under sj_pay_info, so readers of
        // that extra see the bill number and type 2.
        getActivity().getIntent().putExtra("sj_pay_info", payInfo);
        replaceFragmentToActivity(new PayWebFragment(), false);
    }

    @Override
    public void showPayResult(PayResult payResult) {
        if (payResult.isPaid()) {
            toast("支付成功");
            finishActivity();
        } else {
            toast(payResult.getMsg());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing first keeps exactly one pay method checked.
        adapter.checkedStates.clear();
        adapter.checkedStates.put(position, Boolean.TRUE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCouponSelected(CouponDialogFragment dialog, Coupon coupon) {
        payInfo.setCoupon(coupon);
        dialog.dismiss();
        showAmount();
        showCoupons(coupons);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == MResources.getId(getActivity(), "tv_coupon")) {
            CouponDialogFragment.showDialogWithFlag(false, payInfo, coupons, null, getFragmentManager(), this);
        } else if (vId == MResources.getId(getActivity(), "btn_pay")) {
            // Null until the pay configs have loaded or when nothing is checked.
            PayConfig payConfig = checkedPayConfig();
            if (payConfig == null) {
                toast("请选择支付方式");
                return;
            }
            // The pay step is logged before the order is created, whether or not creating it then
            // succeeds.
            payLog("pay", payConfig.getPayType(), new ReportSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
            presenter.createOrder(payInfo, payConfig);
        } else if (vId == MResources.getId(getActivity(), "iv_close")) {
            new PayExitDialog(getActivity(), this).show();
        }
    }

    /**
     * Returns the first checked entry in list order, or null if there is no adapter or no checked
     * entry.
     */
    private PayConfig checkedPayConfig() {
        if (adapter == null) {
            return null;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (Boolean.TRUE.equals(adapter.checkedStates.get(i))) {
                return adapter.getPayConfig(i);
            }
        }
        return null;
    }

    @Override
    public void onCancel(PayExitDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onAccept(PayExitDialog dialog) {
        // Dismissed before finishing, so the dialog's window is not left attached to an activity
        // that is closing.
        dialog.dismiss();
        finishActivity();
    }
}
