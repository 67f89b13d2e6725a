package com.ralveto.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralveto.component.UserActicity;
import com.ralveto.config.AppConfig;
import com.ralveto.remote.bean.AuthInfo;
import com.ralveto.user.UserManager;
import com.ralveto.utils.MResources;
import com.ralveto.utils.PreferenceHelper;
import com.ralveto.wight.AnnouncementDialog;
import com.ralveto.wight.ClickableDialog;
import com.ralveto.wight.DialogClickListener;
import com.ralveto.wight.PrivateDialogListener;
import com.ralveto.wight.RealNameDialog;

import java.util.LinkedList;

/**
 * 登录后的提示弹框队列：一次只显示一个，关闭后显示下一个。
 * 1 游客提示, 2 公告, 3 实名认证, 4 绑定提示, 5 设置密码, 6 隐私政策, 7 绑定手机, 8 游客限制
 */
class DialogManager {

    static final String VISITOR_TIPS = "游客账号存在丢失风险，请尽快绑定手机";
    static final String BIND_TIPS = "为了您的账号安全，请绑定手机";
    static final String PASSWORD_TIPS = "您的账号还未设置密码，是否前往设置？";
    static final String PRIVACY_TIPS = "欢迎使用！请您仔细阅读《用户协议》和《隐私政策》，点击确定即表示您已阅读并同意。";

    interface VisitorListener {
        void onClosed();
    }

    /**
     * One queued dialog. type is 1-8 as in the class comment; obj is its argument: hint text,
     * AuthInfo or null.
     */
    static class Request {
        final String uid;
        final int type;
        final Object obj;

        Request(String uid, int type, Object obj) {
            this.uid = uid;
            this.type = type;
            this.obj = obj;
        }
    }

    Activity activity;
    /**
     * Set by show and cleared by the dialogs' close handlers; while it is true, the queue waits.
     */
    boolean isShowingDialog;
    AnnouncementDialog announcementDialog;
    AnnouncementDialog webDialog;
    ClickableDialog confirmDialog;
    ClickableDialog privacyDialog;
    ClickableDialog visitorDialog;
    RealNameDialog realNameDialog;
    RealNameDialog identifyDialog;
    VisitorListener visitorListener;

    private DialogEventListener listener;
    /**
     * First in, first out; queueDialogAt can insert ahead.
     */
    private final LinkedList<Request> queue = new LinkedList<Request>();
    private boolean oneShow;
    private boolean forceShow;

    void setListener(DialogEventListener listener) {
        this.listener = listener;
    }

    void dispatchEvent(String type) {
        if (listener != null) {
            listener.onEvent(type);
        }
    }

    void showDialog(Activity activity, int type) {
        showDialog(activity, UserManager.getInstance().getCurrentUser().getUid(), type, null);
    }

    /**
     * arg is boxed to Integer, while types 1 and 8 cast obj to String, so this form only suits
     * types that ignore obj.
     */
    void showDialog(Activity activity, int type, int arg) {
        showDialog(activity, UserManager.getInstance().getCurrentUser().getUid(), type, arg);
    }

    void showDialog(Activity activity, String uid, int type, Object obj) {
        this.activity = activity;
        Request request = new Request(uid, type, obj);
        // A forced dialog opens at once, even over the one showing.
        if (forceShow) {
            // This skips both the queue and the isShowingDialog wait, so a second dialog can sit
            // on top of the first.
            show(request);
        } else {
            queue.add(request);
            showNextDialog();
        }
    }

    /** Queues at position index (0 = next) without showing; the caller then calls showNextDialog. */
    void queueDialogAt(Activity activity, String uid, int type, Object obj, int index) {
        this.activity = activity;
        // An index past the end appends: index 5 on a queue of 2 goes to position 2. A negative
        // index throws.
        queue.add(Math.min(index, queue.size()), new Request(uid, type, obj));
    }

    void showNextDialog() {
        // While the one-key bind page is open the queue waits.
        if (isShowingDialog || oneShow || queue.isEmpty()) {
            return;
        }
        // poll removes the request before it is shown, so a dialog never shows twice from the
        // queue.
        show(queue.poll());
    }

    /** Records one more show of the tagged dialog for this user. */
    void showDialogByTag(Activity activity, String uid, String tag) {
        // Counts per user and tag in the file account_file_name_<uid>; for example, the third show
        // of a tag stores 3.
        new PreferenceHelper(activity).putInt("account_file_name_" + uid, "dialog_times_" + tag, getShowTimes(activity, uid, tag) + 1);
    }

    int getShowTimes(Activity activity, String uid, String tag) {
        // 0 when the tag was never shown for this user.
        return new PreferenceHelper(activity).getInt("account_file_name_" + uid, "dialog_times_" + tag, 0);
    }

    void dismissAll() {
        new DialogDismisser(this).run();
    }

    void setOneShow(boolean oneShow) {
        this.oneShow = oneShow;
        // Clearing it releases any waiting dialog at once.
        showNextDialog();
    }

    void setForceShow(boolean forceShow) {
        // Stays on until set false, and every dialog until then skips the queue.
        this.forceShow = forceShow;
    }

    void onLogout() {
        // The queue is cleared before dismissing, so a dismiss handler that calls showNextDialog
        // finds nothing to show.
        queue.clear();
        dismissAll();
        // Reset so the next user's first dialog is not held back.
        isShowingDialog = false;
    }

    private void show(Request request) {
        switch (request.type) {
            case 1:
                // obj must be a String or null. Empty text skips to the next dialog without
                // setting isShowingDialog.
                String hint = (String) request.obj;
                if (TextUtils.isEmpty(hint)) {
                    showNextDialog();
                    return;
                }
                announcementDialog = new AnnouncementDialog(activity, hint, "温馨提示", new DialogCancelListener(this));
                announcementDialog.setCancelable(false);
                announcementDialog.show();
                break;
            case 2:
                // An AuthInfo passed in obj wins over the notice from the login config.
                AuthInfo notice = request.obj instanceof AuthInfo ? (AuthInfo) request.obj : AppConfig.notice;
                // With no notice or empty content, the queue moves on.
                if (notice == null || TextUtils.isEmpty(notice.getContent())) {
                    showNextDialog();
                    return;
                }
                webDialog = new AnnouncementDialog(activity, notice.getContent(), "公告", new DialogCancelListener(this));
                webDialog.setOnDismissListener(new WebDialogDismissListener(this));
                webDialog.setCancelable(false);
                webDialog.show();
                break;
            case 3:
                // Type 3 uses mode 2 with source 1; type 7 uses mode 1 with no source.
                realNameDialog = new RealNameDialog(activity, 2);
                realNameDialog.setDialogListener(new RealNameDialogListener(this));
                realNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Its close reaches the listener as "identifyDialog".
                        dispatchEvent("identifyDialog");
                    }
                });
                realNameDialog.setSourceId(1);
                realNameDialog.setCancelable(false);
                realNameDialog.show();
                break;
            case 4:
                confirmDialog = new ClickableDialog(activity, BIND_TIPS, new AcceptCancelClickListener(this));
                confirmDialog.setCancelable(false);
                confirmDialog.show();
                break;
            case 5:
                // Accept opens the user centre's password page.
                confirmDialog = new ClickableDialog(activity, PASSWORD_TIPS, new DialogClickListener() {
                    @Override
                    public void onClick(ClickableDialog dialog, View v) {
                        // Cleared before showNextDialog so the next queued dialog can open.
                        isShowingDialog = false;
                        dialog.dismiss();
                        if (v.getId() == MResources.getId(dialog.getContext(), "btn_accept")) {
                            // The password page opens in its own task and stays out of recents.
                            activity.startActivity(UserActicity.getCreateIntent(activity, "findpsw").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
                        }
                        // Runs after either button.
                        showNextDialog();
                    }
                });
                confirmDialog.setCancelable(false);
                confirmDialog.show();
                break;
            case 6:
                final PrivateDialogListener callback = new PrivateDialogCallback(this);
                privacyDialog = new ClickableDialog(activity, PRIVACY_TIPS, new DialogClickListener() {
                    @Override
                    public void onClick(ClickableDialog dialog, View v) {
                        // Any button other than accept counts as a refusal.
                        dialog.dismiss();
                        if (v.getId() == MResources.getId(dialog.getContext(), "btn_accept")) {
                            callback.onSucceed();
                        } else {
                            callback.onFail();
                        }
                    }
                });
                privacyDialog.setOnDismissListener(new PrivateDialogDismissListener(this));
                privacyDialog.setCancelable(false);
                privacyDialog.show();
                break;
            case 7:
                identifyDialog = new RealNameDialog(activity, 1);
                identifyDialog.setDialogListener(new RealNameDialogListener(this));
                identifyDialog.setCancelable(false);
                identifyDialog.show();
                break;
            case 8:
                String tips = (String) request.obj;
                // With no tips text, VISITOR_TIPS is shown.
                visitorDialog = new ClickableDialog(activity, TextUtils.isEmpty(tips) ? VISITOR_TIPS : tips, new AcceptCancelClickListener(this));
                visitorDialog.setOnDismissListener(new VisitorDialogDismissListener(this));
                visitorDialog.setCancelable(false);
                visitorDialog.show();
                break;
            default:
                // An unknown type is dropped without setting isShowingDialog, and the queue waits
                // for the next showNextDialog call.
                return;
        }
        // Set only when a dialog was actually shown; the early returns above skip it.
        isShowingDialog = true;
    }
}
