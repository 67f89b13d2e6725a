package com.ralveto.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class PrefsUtils {

    private static final String FILE = "sj_launch";
    private static final String KEY_LAUNCH_ACCOUNT = "launch_account";

    /**
     * Base64 of "account|password" handed over for the first launch, or "" when none.
     */
    public static String getLaunchAccount(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY_LAUNCH_ACCOUNT, "");
    }

    public static void setLaunchAccount(Context context, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(KEY_LAUNCH_ACCOUNT, value).apply();
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
