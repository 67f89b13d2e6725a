/*
 * Runs on the fragment's handler when float loading fails: dismisses the loading dialog, shows a
 * reopen message, then finishes the host activity.
 */
package com.ralveto.module.user.fragment;

class LoadFailTask implements Runnable {

    final PointCallback callback;

    LoadFailTask(PointCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.loadDialog.dismiss();
        callback.fragment.toast("加载失败,请重新打开游戏");
        callback.fragment.getActivity().finish();
    }
}
