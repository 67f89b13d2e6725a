package com.ralveto.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataReader {

    /**
     * Null on any failure, or when the manifest has no meta-data.
     */
    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }

    public static int getInt(Context context, String key) {
        Bundle bundle = metaData(context);
        // 0 both for a missing key and for a value that is not an int.
        return bundle == null ? 0 : bundle.getInt(key, 0);
    }

    public static String getString(Context context, String key) {
        Bundle bundle = metaData(context);
        if (bundle == null || bundle.get(key) == null) {
            return null;
        }
        // Any type becomes text: an int 5 gives "5" and a boolean gives "true".
        return String.valueOf(bundle.get(key));
    }

    public static boolean isValidPhone(String phone) {
        // This is the same rule as AppUtils.isPhoneNumber.
        return phone != null && phone.matches("^1[0-9]{10}$");
    }

    /**
     * Letters, digits and underscore only.
     */
    public static boolean isValidInput(String input) {
        return input != null && input.matches("^[A-Za-z0-9_]+$");
    }

    /**
     * The account name a build may preset in meta-data "account_name", else null.
     */
    public static String getAccountName() {
        // The context is null until AppInitializer.init(Application) has run, so this gives null
        // before then.
        Context context = AppInitializer.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return getString(context, "account_name");
    }
}
