/*
 * Shows a non-cancelable minor-protection notice whose text, title, width and button label are
 * chosen by the code passed to showForType. Each message string is loaded from resources, and key
 * phrases found in it are colored red through findRange and highlightRange. For codes 1 to 5 a
 * CountdownTask is posted on the dismiss-tips view, and dismiss removes it again. onClick routes
 * the buttons: the main button may send a logout message through SjyxSDK, the tips text opens a
 * service URL or a QQ chat depending on the platform, and the contact button opens the SDK's
 * service screen.
 */
package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveto.config.AppConfig;
import com.ralveto.config.Constants;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;

/**
 * 提醒用户 防沉迷限制的弹窗
 */
public class LimitTipsDialog extends Dialog implements View.OnClickListener {

    private TextView limitTips;

    private TextView normalTips;

    private Button logoutButton;

    private Button contactButton;

    private TextView titleView;

    private ImageView closeIcon;

    /**
     * Holds the last code given to showForType. onClick compares it with TYPE_TIME_LIMIT and
     * TYPE_PAY_LIMIT, so codes 1 and 2 both lead to a logout.
     */
    int type;

    TextView dismissTips;

    public final static int TYPE_PAY_LIMIT = 2;

    public final static int TYPE_TIME_LIMIT = 1;

    private View titleLayout;

    private ScrollView contentScroll;

    /**
     * Reset to 5 on each showForType call, before the countdown task is posted.
     */
    int countdown = 5;

    /**
     * Picks the main button label: 1 gives the logout text, 2 the back-to-game text, and anything
     * else the confirm text. showForType sets only 1 or 0, so the starting value 2 lasts only
     * until a recognized code is shown.
     */
    int buttonMode = 2;

    /**
     * A single shared instance, so removeCallbacks can cancel a pending post before a new one is
     * made.
     */
    Runnable countdownRunnable = new CountdownTask(this);

    /**
     * Kept between calls: if initMap has no service_url, the value read last time is reused.
     */
    String serviceUrl = null;


    public LimitTipsDialog(Context context) {
        super(context, MResources.resourceId(context, "Sj_MyDialog", "style"));
    }

    /**
     * Opens serviceUrl through an ACTION_VIEW chooser, but only when some activity can handle it.
     * A null or empty URL does nothing, and any exception is swallowed so a bad URL cannot crash
     * the dialog.
     */
    private void openServiceUrl() {

        try {
            if (AppConfig.initMap.containsKey("service_url")) {
                serviceUrl = (String) AppConfig.initMap.get("service_url");

            }
            if (!TextUtils.isEmpty(serviceUrl)) {

                Intent intent = new Intent();               
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(serviceUrl);
                intent.setData(content_url);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                	getContext().startActivity(Intent.createChooser(intent, "请选择浏览器"));
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * 高亮部分文字
     */
    private void highlightRange(SpannableStringBuilder spanBuilder, int[] range) {
        // A phrase that was not found has start -1 and is skipped, so the text stays uncolored
        // instead of setSpan throwing.
        if (range[0] >= 0) {
            spanBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), range[0], range[1],
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * Returns {start, end} of the first occurrence only. For example, a 3-character phrase found
     * at index 10 gives {10, 13}; when the phrase is absent, indexOf gives -1 and the pair is {-1,
     * 2}.
     */
    private int[] findRange(String text, String target) {
        int[] range = new int[2];
        range[0] = text.indexOf(target);//起始
        range[1] = range[0] + target.length();//结束
        return range;
    }

    /**
     * Codes 1 to 5 count as valid and get the countdown; 10001 and any other code do not.
     */
    private boolean isValidType(int type) {
        if (type == 1 || type == 2
                || type == 3 || type == 4
                || type == 5) {
            return true;
        }
        return false;
    }

    /**
     * 注意这里 传过来的意义 和TYPE_PAY_LIMIT,TYPE_TIME_LIMIT 意义不一样
     */
    public void showForType(final int type) {
        // super.show runs onCreate on first display, and onCreate assigns the views used below.
        // Calling it first keeps those views from being null on the first call.
        super.show();
        countdown = 5;
        this.type = type;
        int[] range1 = null;

        String content = "";
        SpannableStringBuilder spanBuilder = null;
        if (type == 1) {
            // 夜间时段的登录限制
            content = getContext().getString(MResources.getStringId(getContext(), "sj_time_limit_tips"));

            int[] range = findRange(content, "未满18周岁");
            range1 = findRange(content, "当天22:00至次日8:00");

            spanBuilder = new SpannableStringBuilder(content);
            highlightRange(spanBuilder, range);
            highlightRange(spanBuilder, range1);

            // Codes 1 and 2 use buttonMode 1, so the main button shows the logout text, which fits
            // the logout that onClick sends for these codes.
            buttonMode = 1;
            closeIcon.setVisibility(View.GONE);
            titleView.setText(getContext().getString(MResources.getStringId(getContext(), "sj_time_title")));
            titleLayout.setVisibility(View.GONE);
            normalTips.setVisibility(View.VISIBLE);
            // The width is given in dp and converted to pixels: codes 1 to 5 use 325 dp and 10001
            // uses 220 dp.
            contentScroll.getLayoutParams().width = AppUtils.dpToPx(getContext(), 325);

        } else if (type == 2) {

            content = getContext().getString(MResources.getStringId(getContext(), "sj_time_duration_tips"));

            int[] range = findRange(content, "未满18周岁");
            range1 = findRange(content, "3小时");
            int[] range2 = findRange(content, "1.5小时");

            spanBuilder = new SpannableStringBuilder(content);
            highlightRange(spanBuilder, range);
            highlightRange(spanBuilder, range1);
            highlightRange(spanBuilder, range2);

            closeIcon.setVisibility(View.GONE);
            buttonMode = 1;
            normalTips.setVisibility(View.VISIBLE);

            titleView.setText(getContext().getString(MResources.getStringId(getContext(), "sj_time_title")));
            contentScroll.getLayoutParams().width = AppUtils.dpToPx(getContext(), 325);
            titleLayout.setVisibility(View.GONE);

        } else if (type == 3) {
            // 当前是未成年人禁止消费的状态
            content = getContext().getString(MResources.getStringId(getContext(), "sj_pay_frobid"));
            int[] range = findRange(content, "未满8周岁");
            spanBuilder = new SpannableStringBuilder(content);
            highlightRange(spanBuilder, range);

            buttonMode = 0;
            normalTips.setVisibility(View.VISIBLE);

            titleView.setText(getContext().getString(MResources.getStringId(getContext(), "sj_pay_frobid_title")));
            contentScroll.getLayoutParams().width = AppUtils.dpToPx(getContext(), 325);
            titleLayout.setVisibility(View.GONE);
        } else if (type == 4) {
            // 当前超过了多少额度 月总额
            content = getContext().getString(MResources.getStringId(getContext(), "sj_pay_limit"));
            // Codes 4 and 5 share the same message and highlights; only the title resource
            // differs.
            int[] range1_1 = findRange(content, "未满18周岁");
            int[] range2_1 = findRange(content, "50元");
            int[] range3_1 = findRange(content, "200元");
            int[] range4_1 = findRange(content, "100元");
            int[] range5_1 = findRange(content, "400元");

            spanBuilder = new SpannableStringBuilder(content);
            highlightRange(spanBuilder, range1_1);
            highlightRange(spanBuilder, range2_1);
            highlightRange(spanBuilder, range3_1);
            highlightRange(spanBuilder, range4_1);
            highlightRange(spanBuilder, range5_1);

            buttonMode = 0;
            normalTips.setVisibility(View.VISIBLE);
            titleView.setText(getContext().getString(MResources.getStringId(getContext(), "sj_pay_title_leiji")));
            contentScroll.getLayoutParams().width = AppUtils.dpToPx(getContext(), 325);
            titleLayout.setVisibility(View.GONE);

        } else if (type == 5) {
            // 超过了 单笔限额 。 标题不同
            content = getContext().getString(MResources.getStringId(getContext(), "sj_pay_limit"));
            int[] range1_1 = findRange(content, "未满18周岁");
            int[] range2_1 = findRange(content, "50元");
            int[] range3_1 = findRange(content, "200元");
            int[] range4_1 = findRange(content, "100元");
            int[] range5_1 = findRange(content, "400元");

            spanBuilder = new SpannableStringBuilder(content);
            highlightRange(spanBuilder, range1_1);
            highlightRange(spanBuilder, range2_1);
            highlightRange(spanBuilder, range3_1);
            highlightRange(spanBuilder, range4_1);
            highlightRange(spanBuilder, range5_1);

            buttonMode = 0;
            normalTips.setVisibility(View.VISIBLE);

            contentScroll.getLayoutParams().width = AppUtils.dpToPx(getContext(), 325);
            titleView.setText(getContext().getString(MResources.getStringId(getContext(), "sj_pay_title_danbi")));
            titleLayout.setVisibility(View.GONE);
        } else if (type == 10001) {
            // 15分钟的限制
            content = getContext().getString(MResources.getStringId(getContext(), "sj_limit_15_tips"));
            int[] range1_1 = findRange(content, "不足15分钟");
            spanBuilder = new SpannableStringBuilder(content);
            highlightRange(spanBuilder, range1_1);

            contentScroll.getLayoutParams().width = AppUtils.dpToPx(getContext(), 220);
            buttonMode = 0;
            titleLayout.setVisibility(View.GONE);
            normalTips.setVisibility(View.GONE);
            contactButton.setVisibility(View.GONE);
        }

        // spanBuilder stays null only for an unrecognized code, and then the tips text is cleared.
        if (spanBuilder != null) {
            limitTips.setText(spanBuilder);
        } else {
            limitTips.setText(content);
        }
        if (buttonMode == TYPE_TIME_LIMIT) {
            logoutButton.setText("退出登录");
        } else if (buttonMode == TYPE_PAY_LIMIT) {
            logoutButton.setText("回到游戏");
        } else {
            logoutButton.setText("确定");
        }

        // Removing before posting keeps at most one countdownRunnable pending, even when
        // showForType is called again while the dialog is showing.
        if (isValidType(type)) {
            dismissTips.removeCallbacks(countdownRunnable);
            dismissTips.post(countdownRunnable);
            dismissTips.setVisibility(View.VISIBLE);
        } else {
            dismissTips.removeCallbacks(countdownRunnable);
            dismissTips.setVisibility(View.GONE);
        }

        // Only the payment codes clear AppConfig.isFirstTimeShowDialog.
        if (type == 3 || type == 4 || type == 5) {
            AppConfig.isFirstTimeShowDialog = false;
        }

    }

    /**
     * Extracts a QQ number with AppUtils.extractQqNumber and opens a chat through the mqqwpa
     * scheme. A null result shows a format error. A failed startActivity, such as when no app
     * handles the scheme, shows a message asking the user to check that QQ is installed.
     */
    public void contactQq(String qq) {

        //获取QQ
        String qqNumber = AppUtils.extractQqNumber(qq);
        if (qqNumber != null) {

            try {
                String url="mqqwpa://im/chat?chat_type=wpa&uin="+qqNumber;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(i);

            } catch (Exception e) {
                e.printStackTrace();
                showMessage("请检查手机是否安装QQ");
            }

        } else {
            showMessage("QQ格式错误");
        }
    }

    /**
     * Falls back to a warning log when there is no context.
     */
    protected void showMessage(String msg) {
        if(getContext()!=null){
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }else{
            Log.w("kk",msg);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the pending countdown so it does not keep running after the dialog closes; the
        // null check covers a dismiss before onCreate has run.
        if (dismissTips != null) {
            dismissTips.removeCallbacks(countdownRunnable);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == MResources.getId(getContext(), "btn_logout")) {
            LogUtils.logError("#####btn_logout");
            // Compares the showForType code, not buttonMode, with the constants: codes 1 and 2
            // send the logout message, while the others only close the dialog.
            if (type == TYPE_PAY_LIMIT || type == TYPE_TIME_LIMIT) {
                // 发送退出登录的监听
                SjyxSDK.getInstance().send(3, "LOGOUT");
            }
            this.dismiss();

        } else if (v.getId() == MResources.getId(getContext(), "tv_normal_tips")) {
            // The platform decides what the tips text does: open the service URL from initMap, or
            // start a QQ chat with AppConfig.qq.
            if ("sijiu".equals(Constants.platform)) {
                openServiceUrl();
            } else {
                contactQq(AppConfig.qq);
            }

        } else if (v.getId() == MResources.getId(getContext(), "iv_close")) {
            this.dismiss();

        } else if (v.getId() == MResources.getId(getContext(), "btn_contact_service")) {
            SjyxSDK.getInstance().showKefu(getContext());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(getContext(), MResources.getLayoutId(getContext(), "sj_green_play"), null);
        limitTips = view.findViewById(MResources.getId(getContext(), "tv_limit_tips"));
        normalTips = view.findViewById(MResources.getId(getContext(), "tv_normal_tips"));
        logoutButton = view.findViewById(MResources.getId(getContext(), "btn_logout"));
        contactButton = view.findViewById(MResources.getId(getContext(), "btn_contact_service"));
        titleView = view.findViewById(MResources.getId(getContext(), "tv_title"));

        closeIcon = view.findViewById(MResources.getId(getContext(), "iv_close"));
        dismissTips = view.findViewById(MResources.getId(getContext(), "tv_dimiss_tips"));

        titleLayout = view.findViewById(MResources.getId(getContext(), "layout_title"));
        contentScroll = view.findViewById(MResources.getId(getContext(), "sv_content"));

        setContentView(view);
        // The back key and outside touches cannot close the dialog, so it closes only through its
        // buttons, the close icon or a dismiss call.
        setCancelable(false);

        // All four views share this dialog as their listener; onClick tells them apart by resource
        // ids looked up by name.
        logoutButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        normalTips.setOnClickListener(this);

    }




}
