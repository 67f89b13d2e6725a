/*
 * Runs once an update check reports whether the new package is already downloaded. It then shows
 * the install dialog, shows update tips or starts a download. The choice depends on the update's o
 * and n values, the force flag and the network state given by the update logic.
 */
package com.ralveto.component;

import com.ralveto.remote.bean.UpdateApp;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.NetworkPolicy;

class UpdateCheckListenerImpl implements UpdateNaticeLogic.CheckListener {

    final UpdateNaticeLogic logic;
    final UpdateApp app;
    final boolean force;

    UpdateCheckListenerImpl(UpdateNaticeLogic logic, UpdateApp app, boolean force) {
        this.logic = logic;
        this.app = app;
        this.force = force;
    }

    @Override
    public void onDownload() {
        LogUtils.logVerbose("checkDownloadSucceed true");
        logic.showInstallDialog(app, force);

    }

    @Override
    public void onNoDownload(boolean hasDelete) {
        // Auto-download is possible only when the update is not forced and NetworkPolicy allows
        // it. On Wi-Fi, o equal to 1 shows forced tips and then forces the download; otherwise the
        // download is not forced. Off Wi-Fi, n equal to 1 shows tips instead of downloading.
        if (!force && NetworkPolicy.getInstance().isAutoDownloadAllowed(logic)) {
            if (logic.isWifi()) {
                if (app.o == 1) {
                    logic.showUpdateTips(app, hasDelete, true, false);
                }
                boolean forceDownload = force || (app.o == 1);
                logic.download(app, hasDelete, forceDownload);
            } else if (app.n == 1) {
                logic.showUpdateTips(app, hasDelete, force, false);
            } else {
                logic.download(app, hasDelete, force);
            }
        } else {
            logic.showUpdateTips(app, hasDelete, force, false);
        }
    }
}
