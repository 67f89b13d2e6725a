package com.ralveto.wight;

/**
 * RealNameDialog 的回调。关闭默认按取消处理，验证通过默认只关闭弹框。
 */
public interface DialogActionListener {

    void onCancel(RealNameDialog dialog);

    default void onClose(RealNameDialog dialog) {
        onCancel(dialog);
    }

    default void onVerified(RealNameDialog dialog) {
        dialog.dismiss();
    }

    void onReported(RealNameDialog dialog, String name, String password);
}
