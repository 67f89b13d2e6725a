/*
 * Shows a registration screen with a phone form and an account form, swapped inside one container
 * by switchMode, and works through a RegisterPresenter received in setPresenter. The phone path
 * validates the input and asks the presenter for a code, then swaps to a code-entry layout with a
 * countdown timer; the account path checks the agreement and calls registerAccount. The
 * RegisterView callbacks handle the outcomes: failures show a toast, and success saves the user
 * through UserManager and leaves the screen. onPhoneRequest and onAccountRequest open a shared
 * real-name dialog whose listener does the same save. The presenter is started in onResume and
 * stopped in onDestroy, where the timer is also cancelled.
 */
package com.ralveto.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveto.component.CommonWebActivity;
import com.ralveto.config.AppConfig;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.module.BaseFragment;
import com.ralveto.module.login.contract.RegisterPresenter;
import com.ralveto.module.login.contract.RegisterView;
import com.ralveto.module.login.presenter.RegisterPresenterImpl;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.MResources;
import com.ralveto.utils.MetaDataReader;
import com.ralveto.wight.CFPhoneCode;
import com.ralveto.wight.RealNameDialog;

import java.util.HashMap;

public class RegisterFragment  extends BaseFragment implements View.OnClickListener,RegisterView {
    private FrameLayout container;// 容器
    private TextView switchRegisterView;//普通注册切换手机注册
    private TextView backView;
    private TextView titleView;
    private LinearLayout accountLayout;
    private EditText accountNameInput;
    private EditText accountPasswordInput;
    private LinearLayout phoneLayout;
    EditText phoneInput;
    EditText phonePasswordInput;
    private Context context;
    CheckBox agreeCheckBox;
    TextView codeButton;
    private TextView agreementView,privacyView;
    private Button registerPhoneButton,registerAccountButton;
    private int linkType;
    private FrameLayout mainLayout;//包含手机号和账号输入布局
    private LinearLayout codeLayout;//包含验证码输入布局
    private CFPhoneCode phoneCodeView;
    private CodeCountDownTimer countDownTimer;// 计时器
    private ImageView closeButton;
    private LinearLayout.LayoutParams layoutParams;
    private TextView agreementHint;
    private RegisterPresenter presenter;
    public String userName;
    public String password;
    /**
     * Starts in phone mode, so the first onResume shows the phone form; the tv_other_register
     * click flips it between the two constants below.
     */
    private  int registerMode=1;
    final static int MODE_PHONE = 1;
    final static int MODE_ACCOUNT=2;
    private  ImageView kefuImage;
    private  TextView questionView;//联系客服
    private RealNameDialog dialog;
    public RegisterFragment() {
        // 构造时由 presenter 通过 setPresenter 回传自身
        new RegisterPresenterImpl(this);
    }


    /**
     * 弹出实名注册（手机、账号）
     *
     */
    private void showDialog(int type, HashMap<String,Object> tempMap){
        // The dialog is built once and reused, so its listeners and its non-cancelable setting are
        // attached only on the first call; later calls only refresh the pending params, the source
        // id and the close button, then show it again.
        if(dialog == null){
            dialog = new RealNameDialog(getActivity(),2);
            dialog.setDialogListener(new RegisterDialogListener(this));
            dialog.setOnDismissListener(new DialogDismissListener(this));
            // With setCancelable(false) the back key cannot dismiss the dialog, so closing goes
            // through the RegisterDialogListener callbacks.
            dialog.setCancelable(false);
        }
        // The type is 2 for phone (mobileRegister) and 1 for account (userNameRegister) in RealNameDialog.
        dialog.setPendingParams(type,tempMap);
        dialog.setSourceId(1);
        dialog.show();
        dialog.setCloseVisible(true);
        UserInfo userInfo= UserManager.getInstance().getCurrentUser();
        // Falls back to "0" when there is no current user or its uid is null, so the report
        // request always carries a user id.
        String userId="0";
        if (userInfo==null) {
            userId="0";
        }else {
            if (userInfo.uid!=null) {
                userId=userInfo.uid;
            }
        }
        // Reports that the dialog was shown. The result goes to RegisterSubscriber, which only
        // logs it, so its outcome does not change what the dialog shows.
        HashMap params= RequestParams.build(getActivity(), userId, AppConfig.ver_id, AppConfig.appId, 1,0,0);
        ApiClient3.getInstance().reportRealNameDialog("" + AppConfig.appId, AppConfig.appKey, params).subscribe(new RegisterSubscriber(this,AppConfig.appKey, AppConfig.EncryptToken));

    }
    /*
    是否接受协议
     */
    final boolean isAgreementAccepted() {
        // The checkbox is required only when the privacy config status is "1"; any other status
        // returns true without looking at the box. For example, status "1" with the box unchecked
        // shows the tip and returns false.
        if ("1".equals(AppConfig.privacyItemsDao.status)) {
            if(!agreeCheckBox.isChecked()){
                Toast.makeText(getActivity(), MResources.getStringId(getActivity(), "sj_no_read_tips"), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
    /**
     * 打开页面
     */
    private void openWebPage(int linkType) {
        // linkType 1 selects the agreement URL and 2 the privacy URL; any other value leaves
        // linkUrl empty and still starts the web activity. onClick calls this only after checking
        // that the chosen URL is non-empty and passes AppUtils.isUrl.
        String linkUrl="";
        if(linkType==1){
            linkUrl = AppConfig.AGREEMENT;
        }else if(linkType==2){
            linkUrl= AppConfig.PRIVACY;
        }
        // Uses the context captured from the root view in onCreateView, so this must run after the
        // view has been created.
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("linkUrl", linkUrl);
        context.startActivity(intent);
    }
    /**
     * 验证码输入后，注册
     */
    final void registerWithCode(String userName,String code,String password){
        // An empty code only shows a toast. Otherwise the number and password passed in are sent
        // unchanged to the presenter together with the code.
        if(TextUtils.isEmpty(code)){
            toast("请输入验证码");
        }else {
            presenter.registerPhone(getActivity(), userName, code, password);

        }

    }

    /**
     * 切换注册方式：手机注册或者账号注册
     *
     * @param mode 注册方式
     */
    private void switchMode(int mode) {
        // Each mode shows one input layout and its matching button and hides the other pair, and
        // the switch label names the other mode. For example, MODE_PHONE titles the screen as
        // phone registration and labels the switch as account registration. A value other than the
        // two constants changes nothing.
        switch (mode) {
            case MODE_PHONE:
                titleView.setText(MResources.getStringId(getActivity(),"cf_register_phone"));
                accountLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.VISIBLE);
                registerPhoneButton.setVisibility(View.VISIBLE);
                registerAccountButton.setVisibility(View.GONE);
                switchRegisterView.setText(MResources.getStringId(getActivity(),"cf_user_register"));
                break;
            case MODE_ACCOUNT:
                titleView.setText(MResources.getStringId(getActivity(), "cf_user_register"));
                accountLayout.setVisibility(View.VISIBLE);
                phoneLayout.setVisibility(View.GONE);
                registerPhoneButton.setVisibility(View.GONE);
                registerAccountButton.setVisibility(View.VISIBLE);
                switchRegisterView.setText(MResources.getStringId(getActivity(), "cf_register_phone"));
                break;
        }
    }

    private void registerByPhone(String userName,String password) {
        // Requests a verification code only after these checks pass, in order: agreement,
        // non-empty phone, non-empty password, phone format, then a password length of 6 to 16
        // inclusive. The first failure shows a toast and stops. For example, a valid number with a
        // 5-character password shows the length toast and sends nothing. registerPhone is issued
        // separately, by registerWithCode.
        if (isAgreementAccepted()){
            //手机号注册获取验证码
            if (TextUtils.isEmpty(userName)) {
                toast("请输入手机号");
            } else if (TextUtils.isEmpty(password)) {
                toast("请输入密码");
            } else if (!AppUtils.isPhoneNumber(userName)) {
                toast("电话号码格式错误");
            } else if (password.length() < 6 || password.length() > 16) {
                toast("请输入6-16位的密码");
            } else {
                presenter.sendPhoneCode(getActivity(), userName);
            }
        }
    }
    private void registerByAccount(String userName,String pwd) {
        // Only checks that both fields are non-empty. onClick checks the agreement for this path
        // before calling here, and there is no length rule as on the phone path.
        if (TextUtils.isEmpty(userName)) {
            toast("请输入账号");

        } else if (TextUtils.isEmpty(pwd)) {
            toast("请输入密码");
        } else {
            presenter.registerAccount(getActivity(), userName, pwd);
        }
    }
    @Override
    public void onFail(int errorCode){
        toast("fail Code:"+errorCode);
    }

    @Override
    public void setPresenter(RegisterPresenter presenter) {
        this.presenter=presenter;
    }
    @Override
    public void onCodeError(String msg) {
        // Cancels and drops the countdown and clears any typed digits, so a later onCodeSent
        // starts with a fresh timer and an empty code field.
        toast(msg);
        //手机号注册获取验证码失败
        if (countDownTimer!=null) {//重置计时器
            countDownTimer.cancel();
            countDownTimer=null;
        }
        if (phoneCodeView!=null) {
            phoneCodeView.clearInput();
        }
    }
    @Override
    public void onRegisterSuccess(String userName, String password) {
        toast("注册成功");
        UserManager.getInstance().saveUser(userName, password);
        // setRegistered is applied to whatever getCurrentUser returns after saveUser, and would
        // throw a NullPointerException if that were null.
        UserManager.getInstance().getCurrentUser().setRegistered(true);
        // The public fields keep the credentials after the screen is left; RegisterDialogListener
        // writes them the same way.
        this.userName=userName;
        this.password=password;
        getActivity().onBackPressed();
    }
    @Override
    public void onLoginSuccess(String msg,String userName,String password){
        // Same save-and-leave sequence as onRegisterSuccess, except that the toast text comes from
        // the caller and the fields are set before saving.
        toast(msg);
        this.userName=userName;
        this.password=password;
        UserManager.getInstance().saveUser(userName, password);
        UserManager.getInstance().getCurrentUser().setRegistered(true);
        getActivity().onBackPressed();
    }
    @Override
    public void onPhoneRequest(HashMap<String, Object> tempMap) {
        // The map is handed unchanged to the shared real-name dialog as its pending params;
        // onAccountRequest does the same with the other type.
        showDialog(2, tempMap);
    }
    @Override
    public void onCodeSent(String phoneNumber,String keyid) {
        //手机号注册获取验证码成功
        mainLayout.setVisibility(View.GONE);
        // Swaps the input form for the code-entry layout and shows the close button; the iv_close
        // branch in onClick reverses this.
        codeLayout.setVisibility(View.VISIBLE);
        if (phoneCodeView!=null) {
            phoneCodeView.startInput();
        }
        closeButton.setVisibility(View.VISIBLE);
        // Counts down 60 s in 1 s ticks, which is 60 ticks. A new timer replaces the field after
        // cancelling any earlier one.
        if (countDownTimer!=null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CodeCountDownTimer(this, 60000L, 1000L);
        countDownTimer.start();//倒计时开启
    }
    @Override
    public void onAccountRequest(HashMap<String, Object> tempMap) {
        showDialog(1,tempMap);
    }
    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id against an id looked up by name through MResources
        // on every click, not against a constant, and the first match wins.
        if (v.getId()==MResources.resourceId(getActivity(), "btn_phone_reg", "id")) {
            //手机号注册
            registerByPhone(phoneInput.getText().toString().trim(), phonePasswordInput.getText().toString().trim());
        } else if (v.getId()==MResources.resourceId(getActivity(), "btn_sj_reg", "id")) {
            //账号注册
            if (isAgreementAccepted()){
                registerByAccount(accountNameInput.getText().toString().trim(),accountPasswordInput.getText().toString().trim());
            }
        }else if (v.getId()==MResources.resourceId(getActivity(), "tv_back", "id")) {
            // Pops the fragment back stack, whereas the success paths leave through the activity's
            // onBackPressed.
            getFragmentManager().popBackStack();//弹出栈顶view
        }else if (v.getId()==MResources.resourceId(getActivity(), "tv_btn_code", "id")) {
            // 验证码按钮点击不做处理
        }else if (v.getId()==MResources.getId(getActivity(), "tvBtn_agreement")) {
            //用户协议
            if(!TextUtils.isEmpty(AppConfig.AGREEMENT)&&AppUtils.isUrl(AppConfig.AGREEMENT)) {
                // The link opens only if the configured URL is non-empty and passes
                // AppUtils.isUrl; otherwise the click does nothing. The privacy branch below works
                // the same way with type 2.
                linkType=1;
                openWebPage(linkType);
            }
        }else if (v.getId()==MResources.getId(getActivity(), "tvBtn_pricy")) {
            //隐私政策
            if(!TextUtils.isEmpty(AppConfig.PRIVACY)&&AppUtils.isUrl(AppConfig.PRIVACY)) {
                linkType=2;
                openWebPage(linkType);
            }
        }else if (v.getId()==MResources.getId(getActivity(), "tv_other_register")){

            // Flips between the two modes and applies the layout at once; registerMode keeps the
            // choice so that onResume restores it.
            if (registerMode==MODE_ACCOUNT) {
                registerMode = MODE_PHONE;
                switchMode(registerMode);
            } else if (registerMode==MODE_PHONE) {
                registerMode = MODE_ACCOUNT;
                switchMode(registerMode);
            }
        }else if(v.getId()== MResources.getId(getActivity(), "iv_kefu")||v.getId()==MResources.getId(getActivity(),"tv_question")){
            //联系客服
            SjyxSDK.getInstance().showKefu(getActivity());

        }else if(v.getId()== MResources.getId(getActivity(), "iv_close")){
            //关闭验证码输入布局，显示手机账号输入布局
            codeLayout.setVisibility(View.GONE);
            // This only swaps the layouts back; the countdown timer and the code input are left as
            // they are.
            mainLayout.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout and every view id are resolved by name through MResources rather than by
        // compile-time constants.
        View rootView = inflater.inflate(MResources.resourceId(getActivity(),"sjfrg_register", "layout"), container, false);
        // Captured here for openWebPage, which starts the web activity with it.
        context=rootView.getContext();
        //agreement,创建账号界面协议
        agreementView = rootView.findViewById(MResources.resourceId(getActivity(), "tvBtn_agreement", "id"));
        privacyView = rootView.findViewById(MResources.resourceId(getActivity(), "tvBtn_pricy", "id"));
        //手机注册
        switchRegisterView =rootView.findViewById(MResources.getId(getActivity(), "tv_other_register"));
        switchRegisterView.setOnClickListener(this);
        //返回
        backView=rootView.findViewById(MResources.getId(getActivity(), "tv_back"));
        backView.setOnClickListener(this);
        titleView=rootView.findViewById(MResources.getId(getActivity(), "tv_title"));
        //手机注册
        registerPhoneButton = rootView.findViewById(MResources.resourceId(getActivity(), "btn_phone_reg", "id"));
        //账号注册
        registerAccountButton = rootView.findViewById(MResources.resourceId(getActivity(), "btn_sj_reg", "id"));
        //客服
        kefuImage=rootView.findViewById(MResources.getId(getActivity(), "iv_kefu"));
        kefuImage.setOnClickListener(this);
        registerAccountButton.setOnClickListener(this);
        registerPhoneButton.setOnClickListener(this);
        // The parameter named container shadows this field, so the field is written with this. The
        // parameter serves only as the layout parent when the sub-forms are inflated without
        // attaching; both sub-forms are added to this field below.
        this.container = rootView.findViewById(MResources.resourceId(getActivity(), "fly_container", "id"));
        // 获取手机注册的内容，添加到容器中
        phoneLayout = (LinearLayout) inflater.inflate(MResources.resourceId(getActivity(), "sjviewpage_reg_phone", "layout"), container,
                        false);
        codeButton = phoneLayout.findViewById(MResources.resourceId(getActivity(), "tv_btn_code", "id"));
        phoneInput = phoneLayout.findViewById(MResources.resourceId(getActivity(), "et_username_phone", "id"));
        phonePasswordInput = phoneLayout.findViewById(MResources.resourceId(getActivity(), "et_pwd_sj", "id"));

        //同意协议checkbox
        agreeCheckBox = rootView.findViewById(MResources.getId(getActivity(), "rb_must_read"));
        agreementHint = rootView.findViewById(MResources.getId(getActivity(), "textView"));
        agreementHint.setOnClickListener(new AgreementTextClickListener(this));
        accountLayout = (LinearLayout) inflater.inflate(MResources.resourceId(getActivity(), "sjviewpage_reg_sj", "layout"), container,
                        false);
        // 创建账号
        accountNameInput = accountLayout.findViewById(MResources.resourceId(getActivity(), "et_username_sj", "id"));
        accountNameInput.setText(MetaDataReader.getAccountName());
        accountPasswordInput = accountLayout.findViewById(MResources.resourceId(getActivity(), "et_pwd_sj", "id"));
        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //问题按钮
        questionView=rootView.findViewById(MResources.getId(getActivity(), "tv_question"));
        questionView.setOnClickListener(this);
        // Both forms stay in the container at the same time; switchMode decides which one is
        // visible, first when onResume calls it.
        this.container.addView(phoneLayout, layoutParams);
        this.container.addView(accountLayout, layoutParams);

        mainLayout = rootView.findViewById(MResources.getId(getActivity(), "layout_main"));
        codeLayout = rootView.findViewById(MResources.getId(getActivity(), "ll_code"));
        phoneCodeView=rootView.findViewById(MResources.getId(getActivity(), "cf_phone_code"));
        closeButton = rootView.findViewById(MResources.getId(getActivity(), "iv_close"));
        codeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        //隐私政策按钮
        if (privacyView != null) {
            privacyView.setOnClickListener(this);
        }
        agreementView.setOnClickListener(this);
        // The checkbox is shown under the same status "1" rule that isAgreementAccepted enforces,
        // so the box is visible in the same case in which it is required.
        if ("1".equals(AppConfig.privacyItemsDao.status)) {
            agreeCheckBox.setVisibility(View.VISIBLE);
        }else{
            agreeCheckBox.setVisibility(View.GONE);
        }
        phoneCodeView.setOnInputListener(new PhoneCodeInputListener(this));
        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any running countdown before the fragment goes away; presenter.stop is the
        // counterpart of presenter.start, which runs on every onResume.
        if (countDownTimer!=null) {
            countDownTimer.cancel();
            countDownTimer=null;
        }
        presenter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the current mode each time, so the visible form matches registerMode after
        // returning; this is also where the initial phone layout is first applied.
        switchMode(registerMode);
        presenter.start();
    }
}
