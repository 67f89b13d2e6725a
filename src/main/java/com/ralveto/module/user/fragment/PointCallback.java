/*
 * Adapts the float-loading result to the fragment. Both outcomes are posted to the fragment's
 * main-looper handler, so their UI tasks run on the main thread whatever thread reports.
 */
package com.ralveto.module.user.fragment;

import com.ralveto.module.point.FloatCallback;

class PointCallback implements FloatCallback {

    final UserWebfragmentV2 fragment;

    PointCallback(UserWebfragmentV2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.handler.post(new LoadSuccessTask(this));
    }

    @Override
    public void onFailure() {
        fragment.handler.post(new LoadFailTask(this));
    }
}
