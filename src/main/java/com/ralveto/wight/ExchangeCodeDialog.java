/*
 * Shows a dialog where the user types or pastes a code, compares it with the exchange code held in
 * AppConfig.followDao, and reports a match to a CodeVerifyListener before closing. onCreate
 * inflates the layout and wires the close icon and check button to onClick, which routes to
 * dismiss or checkCode. When followDao has an image URL, onCreate loads it into the background
 * view. show posts a ScrollToTopTask on the scroll view 400 ms after the dialog appears.
 */
package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.image.ExecutionOrder;
import com.ralveto.remote.image.ImageLoader;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;

public class ExchangeCodeDialog extends Dialog implements View.OnClickListener {

    private ImageView closeIcon;

    private EditText codeInput;

    private Button checkButton;

    private CodeVerifyListener listener;

    private ImageView followBg;

    ScrollView scrollView;

    /**
     * Checks run in order: empty input, missing server code, then an exact, case-sensitive match.
     * Each failure shows a long toast and returns, so the listener fires and the dialog closes
     * only on a match.
     */
    private void checkCode(String input) {
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(getContext(), "请输入或粘贴兑换码", Toast.LENGTH_LONG).show();
            return;
        }
        if (AppConfig.followDao ==null || TextUtils.isEmpty(AppConfig.followDao.exchangeCode)) {
            Toast.makeText(getContext(),"服务器没有获取到兑换码，请重新登录",Toast.LENGTH_LONG).show();
            return;
        }

        if (!input.equals(AppConfig.followDao.exchangeCode)) {
            Toast.makeText(getContext(), "兑换码错误,请重新输入", Toast.LENGTH_LONG).show();
            return;
        }
        // The listener is optional, and it is called before dismiss, while the dialog is still
        // open.
        if (listener != null) {
            listener.onVerified();
        }
        dismiss();
    }

    public void setListener(CodeVerifyListener listener) {
        this.listener = listener;
    }

    public ExchangeCodeDialog(Context context) {
        super(context, MResources.resourceId(context, "Sj_MyDialog", "style"));
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == MResources.getId(getContext(), "iv_close")) {
            this.dismiss();

        } else if (v.getId() == MResources.getId(getContext(), "btn_check")) {

            // Trimming lets a pasted code with surrounding spaces still match; inner spaces are
            // kept.
            checkCode(codeInput.getText().toString().trim());

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        View view = View.inflate(getContext(), MResources.getLayoutId(getContext(), "sj_follow"), null);
        setContentView(view);

        scrollView = view.findViewById(MResources.getId(getContext(), "sv_bar"));
        followBg = view.findViewById(MResources.getId(getContext(), "iv_follow_bg"));
        closeIcon = view.findViewById(MResources.getId(getContext(), "iv_close"));

        checkButton = view.findViewById(MResources.getId(getContext(), "btn_check"));

        codeInput = view.findViewById(MResources.getId(getContext(), "et_code"));

        if (closeIcon != null) {
            closeIcon.setOnClickListener(this);
        }
        if (checkButton != null) {
            checkButton.setOnClickListener(this);
        }

        if (followBg != null && AppConfig.followDao != null && !TextUtils.isEmpty(AppConfig.followDao.imageUrl)) {
            LogUtils.logInfo("加载图片");
            ImageLoader.getInstance(3, ExecutionOrder.LIFO).loadImage(AppConfig.followDao.imageUrl, followBg, true);
        }
    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on first display, so scrollView is already assigned when it is
        // checked here; the null check covers a layout without sv_bar.
        super.show();
        if (scrollView != null) {
            scrollView.postDelayed(new ScrollToTopTask(this), 400);
        }

    }

}
