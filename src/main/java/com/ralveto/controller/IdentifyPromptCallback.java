package com.ralveto.controller;

import android.content.Context;

import com.ralveto.component.PermissionActivity;

/** Init goes on once the permission request is answered, granted or not. */
class IdentifyPromptCallback implements PermissionActivity.PermissionCallback {

    final SjyxSDK sdk;
    final Context context;

    IdentifyPromptCallback(SjyxSDK sdk, Context context) {
        this.sdk = sdk;
        this.context = context;
    }

    @Override
    public void onResult(boolean granted) {
        // granted is not read, so a denied permission takes the same path as a granted one. This
        // step runs before init so that init sees what it sets up.
        SjyxSDK.afterPermissionGranted(context);
        sdk.initHelper.init();
    }
}
