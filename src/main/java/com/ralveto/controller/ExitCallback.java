package com.ralveto.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ralveto.analysis.utils.UmengUtils;
import com.ralveto.common.ExitListener;
import com.ralveto.wight.ExitDialog;
import com.ralveto.wight.ExitDialogListener;

/** Buttons of the exit dialog: exit tells the game "exit", cancel only closes. */
class ExitCallback implements ExitDialogListener {

    final SjyxSDK sdk;
    final ExitListener listener;
    final Activity activity;

    ExitCallback(SjyxSDK sdk, ExitListener listener, Activity activity) {
        this.sdk = sdk;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onExit(ExitDialog dialog) {
        dialog.dismiss();
        // The listener is optional. Without one, the dialog still closes and the exit is still
        // counted.
        UmengUtils.analysis(UmengUtils.EVENT_TYPE.EXIT, null);
        if (listener != null) {
            listener.ExitSuccess("exit");
        }
    }

    @Override
    public void onCancel(ExitDialog dialog) {
        dialog.dismiss();
        if (listener != null) {
            // Cancel reaches the game through fail with the reason "cancel", never through
            // ExitSuccess.
            listener.fail("cancel");
        }
    }

    @Override
    public void onImageClick(ExitDialog dialog, String url) {
        // An unparsable or null url, or no app to open it, throws here. The exception is caught so
        // the exit dialog stays usable.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
