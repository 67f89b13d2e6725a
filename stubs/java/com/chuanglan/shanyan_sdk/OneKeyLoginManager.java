// Stand-in for the Chuanglan (Shanyan) one-key login SDK's OneKeyLoginManager (vendor AAR, not on
// Maven Central). The operator side is played here:
// - the number of this phone's SIM is the system property "shanyan.phone" (default 13800000000;
//   set it to "" for a phone without a SIM);
// - the auth page is a dialog over the app's resumed activity, drawn from ShanYanUIConfig; its login
//   button has the id "shanyan_btn_login" when the app declares that id;
// - a tap on the login button reports code 1000 with {"token":"phone:<number>"}; the server stand-in
//   turns the token "phone:<11 digits>" into that phone number's account.
// Codes: 1022 init / number pre-fetch done, 1023 no SIM number, 1000 page opened or login tapped,
// 1011 page closed with the back key, 1014 no activity to show the page on.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager instance = new OneKeyLoginManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private Activity resumedActivity;
    private ShanYanUIConfig config;
    private Dialog authDialog;

    public static OneKeyLoginManager getInstance() {
        return instance;
    }

    static String simNumber() {
        return System.getProperty("shanyan.phone", "13800000000");
    }

    public void init(Context context, String appId, final InitListener listener) {
        if (context instanceof Activity) {
            resumedActivity = (Activity) context;
        }
        if (this.context != context.getApplicationContext() && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        this.context = context.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(1022, "{}");
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(simNumber())) {
                    listener.getPhoneInfoStatus(1023, "{\"innerDesc\":\"no SIM number\"}");
                } else {
                    listener.getPhoneInfoStatus(1022, "{}");
                }
            }
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig config) {
        this.config = config;
    }

    public void openLoginAuth(boolean isFinish, final OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String number = simNumber();
                if (TextUtils.isEmpty(number)) {
                    openListener.getOpenLoginAuthStatus(1023, "{\"innerDesc\":\"no SIM number\"}");
                } else if (resumedActivity == null || resumedActivity.isFinishing() || config == null) {
                    openListener.getOpenLoginAuthStatus(1014, "{\"innerDesc\":\"no page to show the auth page on\"}");
                } else {
                    finishAuthActivity();
                    authDialog = createAuthDialog(resumedActivity, number, loginListener);
                    authDialog.show();
                    openListener.getOpenLoginAuthStatus(1000, "{}");
                }
            }
        });
    }

    /** Closes the auth page; nothing happens when none is open. */
    public void finishAuthActivity() {
        if (authDialog != null) {
            if (authDialog.isShowing()) {
                authDialog.dismiss();
            }
            authDialog = null;
        }
    }

    private Dialog createAuthDialog(final Activity activity, final String number, final OneKeyLoginListener loginListener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout page = new RelativeLayout(activity);
        if (config.authBG != null) {
            page.setBackground(config.authBG);
        } else {
            page.setBackgroundColor(Color.WHITE);
        }

        if (config.logo != null && !config.logoHidden) {
            ImageView logo = new ImageView(activity);
            logo.setImageDrawable(config.logo);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp(activity, config.logoWidth), dp(activity, config.logoHeight));
            lp.topMargin = dp(activity, config.logoOffsetY);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            page.addView(logo, lp);
        }

        TextView numberView = new TextView(activity);
        numberView.setText(number.substring(0, 3) + "****" + number.substring(number.length() - 4));
        numberView.setTextColor(config.numberColor);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.numberSize);
        RelativeLayout.LayoutParams numberParams = wrap();
        numberParams.topMargin = dp(activity, config.numFieldOffsetY);
        if (config.numFieldOffsetX >= 0) {
            numberParams.leftMargin = dp(activity, config.numFieldOffsetX);
        } else {
            numberParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        page.addView(numberView, numberParams);

        TextView loginButton = new TextView(activity);
        int buttonId = activity.getResources().getIdentifier("shanyan_btn_login", "id", activity.getPackageName());
        loginButton.setId(buttonId != 0 ? buttonId : View.generateViewId());
        loginButton.setText(config.logBtnText);
        loginButton.setTextColor(config.logBtnTextColor);
        loginButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.logBtnTextSize);
        loginButton.setGravity(Gravity.CENTER);
        if (config.logBtnImg != null) {
            loginButton.setBackground(config.logBtnImg);
        }
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(dp(activity, config.logBtnWidth), dp(activity, config.logBtnHeight));
        buttonParams.topMargin = dp(activity, config.logBtnOffsetY);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"phone:" + number + "\"}");
            }
        });
        page.addView(loginButton, buttonParams);

        if (!TextUtils.isEmpty(config.privacyOneName) || !TextUtils.isEmpty(config.privacyTwoName)) {
            SpannableStringBuilder text = new SpannableStringBuilder("登录即同意");
            appendLink(text, config.privacyOneName);
            appendLink(text, config.privacyTwoName);
            TextView privacy = new TextView(activity);
            privacy.setText(text);
            privacy.setTextColor(config.privacyBaseColor);
            privacy.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.privacyTextSize);
            RelativeLayout.LayoutParams privacyParams = wrap();
            privacyParams.bottomMargin = dp(activity, config.privacyOffsetBottomY);
            privacyParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            privacyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            page.addView(privacy, privacyParams);
        }

        for (final ShanYanUIConfig.CustomView custom : config.customViews) {
            if (custom.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.view.getParent()).removeView(custom.view);
            }
            if (custom.listener != null) {
                custom.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        custom.listener.onClick(activity, v);
                        if (custom.isFinish && dialog == authDialog) {
                            finishAuthActivity();
                        }
                    }
                });
            }
            ViewGroup.LayoutParams params = custom.view.getLayoutParams();
            page.addView(custom.view, params instanceof RelativeLayout.LayoutParams ? params : wrap());
        }

        int width = config.dialogTheme ? dp(activity, config.dialogWidth) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = config.dialogTheme ? dp(activity, config.dialogHeight) : ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.setContentView(page, new ViewGroup.LayoutParams(width, height));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (dialog == authDialog) {
                    authDialog = null;
                    loginListener.getOneKeyLoginStatus(1011, "{\"innerDesc\":\"用户取消免密登录\"}");
                }
            }
        });
        return dialog;
    }

    private void appendLink(SpannableStringBuilder text, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int start = text.length();
        text.append("《").append(name).append("》");
        text.setSpan(new ForegroundColorSpan(config.privacyColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static RelativeLayout.LayoutParams wrap() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Knows the resumed activity, over which the auth page opens. */
    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == resumedActivity) {
                resumedActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
