package com.ralveto.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.MResources;

import java.util.HashMap;

/**
 * 给当前账号绑定手机：先发验证码，再输入验证码绑定。
 * type 1 绑定后以手机号作为账号名，type 2 保留原账号名
 */
public class VerifyCodeDialog extends Dialog implements View.OnClickListener {

    interface Listener {
        void onCodeSent();

        void onLoginFailed();
    }

    Listener listener;

    View sendView, sendButton, verifyView, verifyButton;
    TextView messageView, hintView, sentToView, countdownView;
    private EditText phoneInput, codeInput;
    private RadioGroup typeGroup;

    /**
     * Seconds left until a resend is allowed. VerifyCodeCountdownTask lowers it by one per second
     * and stops at 0.
     */
    int countdown = 60;
    Runnable countdownRunnable = new VerifyCodeCountdownTask(this);
    boolean codeSent = false;

    /**
     * 1 goes with rb_phone and 2 with rb_account; any other checked id maps back to 1.
     */
    private int type = 1;
    private String phone;

    public VerifyCodeDialog(Context context) {
        super(context, MResources.resourceId(context, "Sj_MyDialog", "style"));
    }

    /**
     * Before onCreate only the field changes; onCreate calls this again so the matching radio gets
     * checked.
     */
    public void setType(int type) {
        this.type = type;
        if (typeGroup != null) {
            typeGroup.check(MResources.getId(getContext(), type == 2 ? "rb_account" : "rb_phone"));
        }
    }

    void onTabChecked(int checkedId) {
        type = checkedId == MResources.getId(getContext(), "rb_account") ? 2 : 1;
    }

    void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The code goes to the last number that passed the format check, for whichever user is
        // current at send time.
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        HashMap<String, Object> params = RequestParams.buildSendCodeParams(getContext(), AppConfig.appId, userInfo.uid, phone);
        ApiClient3.getInstance().sendBindCode(AppConfig.appId + "", AppConfig.appKey, params)
                .subscribe(new CountdownSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken, phone));
    }

    /**
     * 绑定手机
     */
    private void bindPhone(String code) {
        UserInfo userInfo = UserManager.getInstance().getCurrentUser();
        // phone is the number the code was sent to, not what the input holds now, because only
        // btn_send updates it.
        HashMap<String, Object> params = RequestParams.buildBindPhoneParams(getContext(), userInfo.uid, code, phone, AppConfig.appId);
        ApiClient3.getInstance().bindPhone(AppConfig.appId + "", AppConfig.appKey, params)
                .subscribe(new LoginSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken, phone, type,
                        userInfo.getUserName(), userInfo.getSecret(), userInfo));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MResources.getId(getContext(), "btn_send")) {
            String input = phoneInput.getText().toString().trim();
            // An invalid number leaves phone as it was and sends nothing.
            if (!AppUtils.isPhoneNumber(input)) {
                hintView.setText("电话号码格式错误");
                return;
            }
            phone = input;
            hintView.setText("正在获取，请稍后");
            sendCode();
        } else if (id == MResources.getId(getContext(), "tv_countdown")) {
            // 倒计时结束后才能重新发送
            if (codeSent && countdown <= 0) {
                sendCode();
            }
        } else if (id == MResources.getId(getContext(), "btn_verify")) {
            String code = codeInput.getText().toString().trim();
            // Only an empty code is rejected here; everything else is left to the server.
            if (TextUtils.isEmpty(code)) {
                messageView.setText("请输入验证码");
                return;
            }
            bindPhone(code);
        } else if (id == MResources.getId(getContext(), "iv_close")) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Drops the pending tick so the countdown stops; a tick that still runs also returns early
        // because the dialog is no longer showing.
        super.dismiss();
        if (countdownView != null) {
            countdownView.removeCallbacks(countdownRunnable);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResources.getLayoutId(getContext(), "sjdialog_verify_code"));
        typeGroup = findViewById(MResources.getId(getContext(), "rg_login_type"));
        sendView = findViewById(MResources.getId(getContext(), "ll_send"));
        phoneInput = findViewById(MResources.getId(getContext(), "et_phone"));
        hintView = findViewById(MResources.getId(getContext(), "tv_hint"));
        sendButton = findViewById(MResources.getId(getContext(), "btn_send"));
        verifyView = findViewById(MResources.getId(getContext(), "ll_verify"));
        sentToView = findViewById(MResources.getId(getContext(), "tv_sent_to"));
        codeInput = findViewById(MResources.getId(getContext(), "et_code"));
        countdownView = findViewById(MResources.getId(getContext(), "tv_countdown"));
        messageView = findViewById(MResources.getId(getContext(), "tv_message"));
        verifyButton = findViewById(MResources.getId(getContext(), "btn_verify"));

        // Checks the radio for a type set before creation. This runs before the change listener is
        // attached, so onTabChecked is not triggered.
        setType(type);
        typeGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
        sendButton.setOnClickListener(this);
        countdownView.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        findViewById(MResources.getId(getContext(), "iv_close")).setOnClickListener(this);
    }
}
