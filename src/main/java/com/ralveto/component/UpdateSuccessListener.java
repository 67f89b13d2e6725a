/*
 * Reacts to a finished update download by showing the install dialog for that update. It then
 * reports the update through recode with the app id, the app key, the update's l value as a
 * string, and 1. The activity lifecycle callbacks do nothing.
 */
package com.ralveto.component;

import android.app.Activity;

import com.ralveto.config.AppConfig;
import com.ralveto.remote.bean.UpdateApp;

class UpdateSuccessListener implements UpdateNaticeLogic.UpdataListener {

    final UpdateNaticeLogic logic;
    final UpdateApp app;
    final boolean force;

    UpdateSuccessListener(UpdateNaticeLogic logic, UpdateApp app, boolean force) {
        this.logic = logic;
        this.app = app;
        this.force = force;
    }

    @Override
    public void onSuccess(boolean b) {
        logic.showInstallDialog(app, force);
        logic.recode(logic, AppConfig.appId, AppConfig.appKey, "" + app.l, 1);
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onDestory(Activity activity) {

    }
}
