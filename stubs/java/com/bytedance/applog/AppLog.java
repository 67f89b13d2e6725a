// Stand-in for the ByteDance AppLog SDK class com.bytedance.applog.AppLog (attribution SDK, not
// served by Maven Central): logs the events it is given under the tag "AppLog"; called members only.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    static final String TAG = "AppLog";

    static void record(String event) {
        Log.i(TAG, event);
    }

    public static void init(Context context, InitConfig initConfig) {
        record("init " + initConfig);
    }

    public static void onResume(Context context) {
        record("onResume " + (context == null ? "" : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        record("onPause " + (context == null ? "" : context.getClass().getSimpleName()));
    }

    public static void setUserUniqueID(String id) {
        record("setUserUniqueID " + id);
    }
}
