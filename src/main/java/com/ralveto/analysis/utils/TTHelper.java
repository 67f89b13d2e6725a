/*
 * Wraps the ByteDance AppLog SDK. init reads the numeric "toutiao_aid" from manifest meta-data and
 * a channel from the asset file cfq.properties. It configures and starts AppLog only when the id
 * is non-zero, and marks success in isTt. The lifecycle, register and payment calls return early
 * until that succeeds. They also catch NoClassDefFoundError, so missing SDK classes at runtime are
 * printed instead of crashing, and init must run first.
 */
package com.ralveto.analysis.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.ralveto.common.PaymentInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TTHelper {

    private static final String TT_TAG = "toutiao";
    /**
     * True only after AppLog.init returns without throwing; never reset.
     */
    private static boolean isTt = false;

    public static void init(Context context) {
        String appName = "";
        String channel = getAgent(context);
        int aid = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The aid is read before the app name, so a failure on the name lookup (missing
            // meta-data) still leaves the aid set, and init goes on.
            aid = getTouTiaoAid(context);
            appName = appInfo.metaData.getString("toutiao_appname");
        } catch (Exception e) {
        }
        if (aid != 0) {
            try {
                // The numeric aid becomes the string id by concatenation, e.g. 12345 becomes
                // "12345".
                InitConfig config = new InitConfig("" + aid, channel);
                config.setUriConfig(0);
                config.setAbEnable(true);
                config.setAutoStart(true);
                config.setEnablePlay(true);

                AppLog.init(context, config);

                Log.i(TT_TAG, "init:appName=" + appName + " channel=" + channel + " aid=" + aid);
                isTt = true;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (NoClassDefFoundError error) {
                error.printStackTrace();
            }
        }
    }

    public static void onResume(Context mContext) {
        if (!isTt) return;
        try {
            AppLog.onResume(mContext);
            Log.i(TT_TAG, "onResume");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        }
    }

    public static void onPause(Context mContext) {
        if (!isTt) return;
        try {
            AppLog.onPause(mContext);
            Log.i(TT_TAG, "onPause");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        }
    }

    public static void pushRegister(String user_id) {
        if (!isTt) return;
        try {
            AppLog.setUserUniqueID(user_id);
            // The user id is set before the register event, so the event can be tied to that user.
            GameReportHelper.onEventRegister("mobile", true);
            Log.i(TT_TAG, "pushRegister:uid=" + user_id);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        }
    }

    public static void payment(PaymentInfo paymentInfo) {
        if (!isTt) return;
        try {
            // Only the amount varies. The cast truncates it, so 6.99 is sent as 6, and all other
            // arguments are fixed.
            GameReportHelper.onEventPurchase("", "", "", 1, "1", "¥", true, (int) paymentInfo.getAmount());
            Log.i(TT_TAG, "payment:amount=" + paymentInfo.getAmount());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (NoClassDefFoundError error) {
            error.printStackTrace();
        }
    }

    private static int getTouTiaoAid(Context context) {

        int value = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getInt gives 0 for a missing key, and null meta-data throws into the empty catch.
            // Both return 0, which makes init skip setup.
            value = appInfo.metaData.getInt("toutiao_aid");
        } catch (Exception ex) {

        }
        return value;
    }

    private static String getAgent(Context context) {
        Properties properties = new Properties();
        // The default "49app" is kept only when the asset cannot be opened or read. A file without
        // "agent" yields null.
        String agent = "49app";
        try (InputStream in = context.getAssets().open("cfq.properties")) {
            properties.load(in);
            agent = properties.getProperty("agent");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return agent;
    }
}
