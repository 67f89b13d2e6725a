package com.ralveto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.ralveto.component.UpdateNaticeLogic;
import com.ralveto.remote.bean.UpdateApp;

/**
 * Whether an update may be downloaded without asking, and the last update info kept for later.
 */
public class NetworkPolicy {

    private static final String FILE = "sj_update";
    private static final String KEY_UPDATE_APP = "update_app";

    private static NetworkPolicy instance;

    public static synchronized NetworkPolicy getInstance() {
        if (instance == null) {
            instance = new NetworkPolicy();
        }
        return instance;
    }

    /**
     * True while a network is connected; the caller then tells wifi from mobile data.
     */
    public boolean isAutoDownloadAllowed(UpdateNaticeLogic logic) {
        Context context = AppInitializer.getInstance().getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void saveUpdateApp(Context context, UpdateApp app) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                .putString(KEY_UPDATE_APP, app == null ? null : new Gson().toJson(app)).apply();
    }

    /**
     * The update info saved last, or null.
     */
    public UpdateApp getUpdateApp(Context context) {
        String json = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY_UPDATE_APP, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UpdateApp.class);
        } catch (Exception e) {
            LogUtils.logError("update app: " + e.getMessage());
            return null;
        }
    }
}
