package com.ralveto.wight;

/**
 * 安装更新弹框的按钮回调
 */
public interface UpdateListener {

    /**
     * Called before the dialog decides whether to dismiss; with a forced update it stays showing
     * afterwards.
     */
    void onUpdate(UpdateDialog dialog);

    void onCancel(UpdateDialog dialog);
}
