/*
 * Hosts several one-off dialogs in a single activity and picks which one from an integer type
 * extra. Static launchers build an intent holding the type and its data and add
 * FLAG_ACTIVITY_NEW_TASK so they can be called from a non-activity context. Any listener goes into
 * a static field, since listeners do not travel in extras. onCreate and onNewIntent both hand the
 * intent to setData, which dispatches on the type to one show method, and each dialog gets a
 * dismiss listener bound to this activity.
 */
package com.ralveto.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralveto.config.AppConfig;
import com.ralveto.module.BaseActivity;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.bean.UpdateApp;
import com.ralveto.remote.params.RequestParams;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.MResources;
import com.ralveto.utils.NetworkPolicy;
import com.ralveto.utils.PreferenceHelper;
import com.ralveto.wight.AnnouncementDialog;
import com.ralveto.wight.AnnouncementListener;
import com.ralveto.wight.HealthTipsDialog;
import com.ralveto.wight.RealNameDialog;
import com.ralveto.wight.UpdateDialog;
import com.ralveto.wight.UpdateListener;
import com.ralveto.wight.UpdateTipsDialog;

import java.util.HashMap;

public class DialogActivity extends BaseActivity {

    /**
     * Real-name dialog built by showID; a later showID replaces it.
     */
    RealNameDialog dialog;

    /**
     * Starts the activity with type 7, which makes setData call showID; no listener or data is
     * passed.
     */
    public static void showIDDialog(Context context) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle args = new Bundle();
        args.putInt(TYPE, TYPE_SHOW_ID);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    private void showID() {
        // The dialog is made non-cancelable and shown before the real-name query is sent, so it is
        // on screen while the request runs.
        dialog = new RealNameDialog(this, 2);
        dialog.setDialogListener(new RealNameDialogListener(this));

        dialog.setOnDismissListener(new RealNameDismissListener(this));

        dialog.setCancelable(false);
        dialog.setSourceId(2);

        dialog.show();

        UserInfo info = UserManager.getInstance().getCurrentUser();

        // With no current user the dialog is still shown, but no real-name query is sent.
        if (info != null) {
            HashMap params = RequestParams.buildRealNameParams(this, info.uid, AppConfig.ver_id,AppConfig.appId,2,0,0);

            // The subscriber receives the app key and encrypted token along with this activity to
            // handle the response.
            ApiClient3.getInstance().queryRealNameInfo("" + AppConfig.appId, AppConfig.appKey, params).subscribe(new DialogRequestSubscriber(this, AppConfig.appKey, AppConfig.EncryptToken));
        }
    }

    /**
     * Extra keys and type codes shared by the static launchers and setData. A type of 0, the
     * default for a missing extra, matches no branch and shows nothing.
     */
    public final static String TYPE = "type";
    public final static String INFO = "info";
    public final static String IS_NO_UPDATE = "is_no_update";
    public final static int TYPE_SHOW_UPDATE_TIPS = 1;
    public final static int TYPE_SHOW_INSTALL_TIPS = 2;
    public final static String NOTICE_URL = "notice_url";
    public final static String NOTICE_TITLE = "notice_title";
    public final static int TYPE_SHOW_NOTICE = 3;
    public final static int TYPE_HIDE_DIALOG = 4;
    public final static int TYPE_SHOW_FLOAT_TIPS = 5;
    public final static int TYPE_SHOW_HEALTH_TIPS = 6;
    public final static int TYPE_SHOW_ID = 7;

    /**
     * These listeners are static because they cannot be put into the intent. A launcher sets one
     * before starting the activity, and it stays until the next launcher of the same kind replaces
     * it.
     */
    private static UpdateNaticeLogic.UpdataListener updateTipsListener;
    private UpdateTipsDialog updateTipsDialog;
    private UpdateDialog updataDialog;
    private static UpdateListener updateListener;
    private AnnouncementDialog webDialog;
    private static AnnouncementListener noticeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A bad or missing extra makes setData fail; with no dialog to dismiss, the activity closes.
        try {
            setData(getIntent());
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        // The update-tips listener is told about every instance created and destroyed, not only
        // those showing update tips.
        if (updateTipsListener != null) {
            updateTipsListener.onCreate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateTipsListener != null) {
            updateTipsListener.onDestory(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setData(intent);
    }

    @Override
    public int getContentViewId() {
        return MResources.resourceId(this, "sjactivity_base", "layout");
    }

    private void setData(Intent intent) {
        if (intent != null) {
            int type = intent.getIntExtra(TYPE, 0);

            if (type == TYPE_SHOW_UPDATE_TIPS) {
                boolean isNoUpdate = intent.getBooleanExtra(IS_NO_UPDATE, false);
                // isNoUpdate defaults to false when the extra is absent.
                UpdateApp info = intent.getParcelableExtra(INFO);

                LogUtils.logVerbose("DialogActivity:" + info.toString());

                showUpdateTips(info, isNoUpdate);
            } else if (type == TYPE_SHOW_INSTALL_TIPS) {

                UpdateApp info = intent.getParcelableExtra(INFO);
                LogUtils.logVerbose("DialogActivity:" + info.toString());
                showInstallTips(info);
            } else if (type == TYPE_SHOW_NOTICE) {

                String url = intent.getStringExtra(NOTICE_URL);
                String title = intent.getStringExtra(NOTICE_TITLE);
                UserInfo info = UserManager.getInstance().getCurrentUser();
                // The uid and encrypted token are added only when a user with a uid is logged in.
                // The code uses '&' when the URL already has a query and '?' otherwise; for
                // example 'notice?id=3' becomes 'notice?id=3&uid=42&token=T'.
                if (info != null && info.uid != null) {
                    if (url.contains("?"))
                        url = url + "&uid=" + info.uid + "&token=" + AppConfig.EncryptToken;

                    else {
                        url = url + "?uid=" + info.uid + "&token=" + AppConfig.EncryptToken;
                    }
                }
                LogUtils.logVerbose("DialogActivity:" + url + " title=" + title);
                showNoticDialog(url, title);
            } else if (type == TYPE_HIDE_DIALOG) {
                LogUtils.logVerbose("DialogActivity:finish");
                finish();
            } else if (type == TYPE_SHOW_FLOAT_TIPS) {
                showFloatTips();

            } else if (type == TYPE_SHOW_HEALTH_TIPS) {
                showHealthTips();
            } else if (type == TYPE_SHOW_ID) {
                showID();
            }

        } else {
            // A null intent closes the activity at once.
            LogUtils.logVerbose("DialogActivity:intent is null");
            finish();
        }
    }

    private void showHealthTips() {

        HealthTipsDialog dialog = new HealthTipsDialog(this, 1);


        dialog.setOnDismissListener(new HealthTipsDismissListener(this));
        dialog.show();
    }


    private void showFloatTips() {
        // The tips view goes into the activity's own contentFrame rather than a dialog. A click
        // anywhere on the frame goes to the close listener, while the user-center icon has its own
        // listener.
        FrameLayout contentFrame = findViewById(MResources.getId(this, "contentFrame"));
        View view = View.inflate(this, MResources.getLayoutId(this, "cf_float_tips"), null);
        contentFrame.setOnClickListener(new FloatTipsCloseListener(this));

        ImageView iv_open_user_center = view.findViewById(MResources.getId(this, "iv_open_user_center"));
        iv_open_user_center.setOnClickListener(new OpenUserCenterListener(this));

        contentFrame.addView(view);

        // Storing 1 here makes the static showFloatTips skip launching from then on, so the tips
        // appear only once while this preference holds.
        new PreferenceHelper(this).putInt("account_file_name", "is_open_float_tips", 1);

    }


    public static void showFloatTips(Context context) {
        // Reads the flag written by the instance method. Any value other than 1, including the
        // default 0 when it was never written, launches the tips.
        int isOpenFloatTips = new PreferenceHelper(context).getInt("account_file_name", "is_open_float_tips", 0);
        if (isOpenFloatTips != 1) {
            Intent intent = new Intent(context, DialogActivity.class);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle args = new Bundle();
            args.putInt(TYPE, TYPE_SHOW_FLOAT_TIPS);
            intent.putExtras(args);
            context.startActivity(intent);
        }

    }

    public static void showUpdateTips(Context context, UpdateApp info, boolean isNoUpdate, UpdateNaticeLogic.UpdataListener listener) {

        // Stored before startActivity so that the new instance finds it both in onCreate and in
        // showUpdateTips.
        updateTipsListener = listener;

        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle args = new Bundle();
        args.putInt(TYPE, TYPE_SHOW_UPDATE_TIPS);
        args.putParcelable(INFO, info);
        args.putBoolean(IS_NO_UPDATE, isNoUpdate);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void showInstallDialog(Context context, UpdateApp info, UpdateListener listener) {
        // Read by showInstallTips when it builds the install dialog.
        updateListener = listener;

        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle args = new Bundle();
        args.putInt(TYPE, TYPE_SHOW_INSTALL_TIPS);
        args.putParcelable(INFO, info);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void showNoticeDialog(Context context, String url, String title, AnnouncementListener listener) {
        // Read by showNoticDialog; the url and title travel in extras.
        noticeListener = listener;
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle args = new Bundle();
        args.putInt(TYPE, TYPE_SHOW_NOTICE);
        args.putString(NOTICE_TITLE, title);
        args.putString(NOTICE_URL, url);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void showHealthDialog(Context context) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle args = new Bundle();
        args.putInt(TYPE, TYPE_SHOW_HEALTH_TIPS);
        intent.putExtras(args);
        context.startActivity(intent);
    }


    /**
     * 是否强制更新
     */
    private boolean isMustUpdate(UpdateApp app) {
        // Update type "2" means a forced update; a null app or update type is never forced.
        return app != null && "2".equals(app.getUpdateType());
    }

    private void showUpdateTips(UpdateApp info, boolean isNoUpdate) {
        updateTipsDialog = new UpdateTipsDialog(this);
        updateTipsDialog.setCanceledOnTouchOutside(false);

        // In the no-update case review mode starts true. It is turned off only when NetworkPolicy
        // has a stored UpdateApp whose mode is not 1, so with no stored app it stays on.
        if (isNoUpdate) {
            updateTipsDialog.setNoUpdate(true);

            boolean reviewMode = true;

            UpdateApp app = NetworkPolicy.getInstance().getUpdateApp(this);
            if (app != null && app.mode != 1) {
                reviewMode = false;
            }

            updateTipsDialog.setReviewMode(reviewMode);

        }

        // The forced flag comes from isMustUpdate, so any update type other than "2" gives a
        // normal update.
        boolean mustUpdate = isMustUpdate(info);
        updateTipsDialog.setMustUpdate(mustUpdate);
        updateTipsDialog.setUpdateListener(updateTipsListener);
        updateTipsDialog.setOnDismissListener(new UpdateTipsDismissListener(this));
        updateTipsDialog.setContent(info.content);
        if (!updateTipsDialog.isShowing()) {
            // With setCanceledOnTouchOutside(false) set earlier, neither outside touches nor the
            // back key close the tips dialog.
            updateTipsDialog.setCancelable(false);
            updateTipsDialog.show();
        }

    }

    private void showInstallTips(UpdateApp info) {
        // The description goes to the constructor while title and content are set separately. The
        // forced flag uses the same update-type "2" rule as isMustUpdate.
        String content = info.getDescription();


        boolean mustUpdate = isMustUpdate(info);
        String title = info.appName;
        updataDialog = new UpdateDialog(this, MResources.resourceId(this, "Sj_MyDialog", "style"), content, mustUpdate, updateListener);
        updataDialog.setUpdateTitle(info.title);
        updataDialog.setUpdateContent(info.content);
        updataDialog.setForceUpdate("2".equals(info.getUpdateType()));
        updataDialog.setOnDismissListener(new UpdateDismissListener(this));


        if (!updataDialog.isShowing()) {
            updataDialog.setCancelable(false);
            updataDialog.show();
        }
    }

    private void showNoticDialog(String url, String title) {

        // A null or empty title falls back to a fixed notice title.
        if (TextUtils.isEmpty(title)) {
            title = "公告";
        }
        // The notice listener stored by showNoticeDialog is passed to the dialog along with the
        // url, already extended by setData.
        webDialog = new AnnouncementDialog(this, url, title, noticeListener);
        webDialog.setOnDismissListener(new NoticeDismissListener(this));
        if (!webDialog.isShowing()) {
            webDialog.setCancelable(false);
            webDialog.show();
        }

    }

}
