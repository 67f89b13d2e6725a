package com.ralveto.wight;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 构建 LoadingDialog
 */
public class LoadingDialogBuilder {

    private Context context;
    private String message;
    private boolean showMessage = true;
    private int theme;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside;
    private DialogInterface.OnKeyListener onKeyListener;
    private ButtonClickListener listener;
    private boolean showCancel;

    public LoadingDialogBuilder(Context context) {
        this.context = context;
    }

    public LoadingDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public LoadingDialogBuilder setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
        return this;
    }

    public LoadingDialogBuilder setStyle(int theme) {
        this.theme = theme;
        return this;
    }

    public LoadingDialogBuilder setTheme(int theme) {
        return setStyle(theme);
    }

    public LoadingDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LoadingDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public LoadingDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.onKeyListener = onKeyListener;
        return this;
    }

    public LoadingDialogBuilder setButtonClickListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 显示取消按钮 点击时回调
     */
    public LoadingDialogBuilder setCancelListener(ButtonClickListener listener) {
        this.listener = listener;
        this.showCancel = true;
        return this;
    }

    public LoadingDialog create() {
        LoadingDialog dialog = new LoadingDialog(context, theme, showMessage ? message : "", true, listener, showCancel);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (onKeyListener != null) {
            dialog.setOnKeyListener(onKeyListener);
        }
        return dialog;
    }

    public LoadingDialog build() {
        return create();
    }
}
