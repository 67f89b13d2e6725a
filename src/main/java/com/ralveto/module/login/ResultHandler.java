/*
 * Handles the fragment's delayed finish message: it forwards any stored login result through
 * SjyxSDK and then closes the activity.
 */
package com.ralveto.module.login;

import android.os.Handler;
import android.os.Message;

import com.ralveto.controller.SjyxSDK;

class ResultHandler extends Handler {
    final ShanyanLoginFragment fragment;

    ResultHandler(ShanyanLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 999 is the fragment's MSG_FINISH. The result is sent only when one was stored, but
            // the activity closes either way. Other message codes are ignored.
            case 999: {
                // 回调登录结果后关闭页面
                if (fragment.loginResult != null) {
                    SjyxSDK.getInstance().send(SjyxSDK.MSG_LOGIN_RESULT, fragment.loginResult);
                }
                fragment.finishActivity();
            }
            break;
            default: {
            }
            break;
        }
    }
}
