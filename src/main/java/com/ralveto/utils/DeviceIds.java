package com.ralveto.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceIds {

    /**
     * Renaming the file or key makes every install create a new udid.
     */
    private static final String FILE = "sj_device";
    private static final String KEY_UDID = "udid";

    private final Context context;

    public DeviceIds(Context context) {
        this.context = context;
    }

    /**
     * ANDROID_ID, or the udid when the system has none.
     */
    public String getDeviceId() {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogUtils.logError("android id: " + e.getMessage());
        }
        // A null or empty ANDROID_ID, or an error while reading it, falls back to the udid.
        return id == null || id.length() == 0 ? getUdid() : id;
    }

    /**
     * A UUID made on first use and kept in the preferences.
     */
    public String getUdid() {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String udid = prefs.getString(KEY_UDID, null);
        // The UUID stays until the app data is cleared, and then a new one is made.
        if (udid == null) {
            udid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }
}
