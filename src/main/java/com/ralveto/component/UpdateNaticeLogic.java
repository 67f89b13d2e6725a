package com.ralveto.component;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ralveto.config.AppConfig;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.bean.UpdateApp;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.LogUtils;
import com.ralveto.utils.NetworkPolicy;
import com.ralveto.wight.UpdateDialog;
import com.ralveto.wight.UpdateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Self-update: asks the server for a newer version, downloads its apk and offers to install it.
 */
public class UpdateNaticeLogic {

    public interface UpdataListener {
        void onSuccess(boolean b);

        void onCreate(Activity activity);

        void onDestory(Activity activity);
    }

    public interface CheckListener {
        void onDownload();

        void onNoDownload(boolean hasDelete);
    }

    /**
     * Built lazily; getInstance is synchronized, so only one instance is ever built.
     */
    private static UpdateNaticeLogic instance;
    /**
     * Application context, replaced on each checkUpdata. It is null until the first check, and
     * every other method relies on that check having run.
     */
    Context context;
    /**
     * Brings the install offer back to the main thread once the download thread finishes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UpdateNaticeLogic getInstance() {
        if (instance == null) {
            instance = new UpdateNaticeLogic();
        }
        return instance;
    }

    /** After a login the update check runs without the "latest version" answer. */
    public static void toSetLogin(Activity activity) {
        // manual is false, so nothing is shown when there is no newer version.
        getInstance().checkUpdata(activity, AppConfig.ver_id, AppConfig.PKG_NAME, "", false);
    }

    public void checkUpdata(Context ctx, String verId, String pkgName, String extra, boolean manual) {
        // The application context is kept instead of ctx, so the singleton never holds an
        // activity.
        context = ctx.getApplicationContext();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ver", verId);
        params.put("pkgName", pkgName);
        params.put("extra", extra);
        try {
            // If the package info cannot be read, the check is still sent, only without
            // versionCode.
            params.put("versionCode", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        // appId is sent as a string.
        ApiClient3.getInstance().checkUpdate(AppConfig.appId + "", AppConfig.appKey, params).subscribe(new UpdateInfoSubscriber(this, manual, AppConfig.appKey, AppConfig.EncryptToken));
    }

    void onUpdateInfo(UpdateApp app, boolean manual) {
        // saveUpdateApp receives the answer before the null check, so it is called with null too.
        NetworkPolicy.getInstance().saveUpdateApp(context, app);
        if (app == null) {
            if (manual) {
                // Only updateType is set; the true argument makes the tips dialog the no-update
                // answer.
                UpdateApp latest = new Gson().fromJson("{\"updateType\":\"0\"}", UpdateApp.class);
                DialogActivity.showUpdateTips(context, latest, true, null);
            }
            return;
        }
        // Only updateType "2" sets force; any other value, null included, does not.
        boolean force = "2".equals(app.getUpdateType());
        CheckListener listener = new UpdateCheckListenerImpl(this, app, force);
        File file = apkFile(app);
        // A finished apk from an earlier run skips the download.
        if (file.exists()) {
            listener.onDownload();
        } else {
            // A download broken off earlier is started again.
            File part = new File(file.getPath() + ".tmp");
            // hasDelete is true only when a leftover .tmp existed and was deleted.
            listener.onNoDownload(part.exists() && part.delete());
        }
    }

    File apkFile(UpdateApp app) {
        // Falls back to internal storage when external storage is not available.
        File dir = context.getExternalFilesDir("update");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "update");
        }
        dir.mkdirs();
        // One file per version tag l: for example, l = 12 gives update_12.apk, so a different tag
        // never reuses an older apk.
        return new File(dir, "update_" + app.l + ".apk");
    }

    void showUpdateTips(UpdateApp app, boolean hasDelete, boolean force, boolean isNoUpdate) {
        DialogActivity.showUpdateTips(context, app, isNoUpdate, new UpdateSuccessListener(this, app, force));
    }

    /** Offers the downloaded apk; without it the download starts and the offer follows. */
    void showInstallDialog(UpdateApp app, boolean force) {
        final File file = apkFile(app);
        if (!file.exists()) {
            // Without the apk, the download starts; when it finishes it calls this method again,
            // which then finds the file.
            download(app, false, force);
            return;
        }
        DialogActivity.showInstallDialog(context, app, new UpdateListener() {
            @Override
            public void onUpdate(UpdateDialog dialog) {
                AppUtils.installApk(context, file.getPath());
            }

            @Override
            public void onCancel(UpdateDialog dialog) {
                LogUtils.logInfo("update put off");
            }
        });
    }

    void download(final UpdateApp app, boolean hasDelete, final boolean force) {
        final File file = apkFile(app);
        // A separate thread, because execute() blocks until the whole answer arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The body is written to .tmp and renamed only when complete, so a broken-off
                // download never looks like a finished apk.
                File part = new File(file.getPath() + ".tmp");
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(app.downloadUrl).build()).execute();
                    if (!response.isSuccessful()) {
                        // A non-2xx answer counts as a failure, so its body is never saved as the
                        // apk.
                        throw new java.io.IOException("download " + response.code());
                    }
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    response.close();
                    // Renamed only after the whole body is written and the stream is closed.
                    part.renameTo(file);
                    // The dialog must be shown on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showInstallDialog(app, force);
                        }
                    });
                } catch (Exception e) {
                    // Any failure removes the partial file, so the next check starts the download
                    // over.
                    part.delete();
                    LogUtils.logError(e);
                }
            }
        }).start();
    }

    boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only Wi-Fi counts; no active network gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Tells the server what became of the update (action 1 = install accepted). */
    void recode(UpdateNaticeLogic logic, int appId, String appKey, String versionTag, int action) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Reports against the running version, with the new version's tag in l.
        params.put("ver", AppConfig.ver_id);
        params.put("l", versionTag);
        params.put("action", action);
        ApiClient3.getInstance().report("update", appId + "", appKey, params).subscribe(new UpdateCheckSubscriber(logic, appKey, AppConfig.EncryptToken));
    }
}
