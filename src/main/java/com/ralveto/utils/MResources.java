package com.ralveto.utils;

import android.content.Context;

public final class MResources {

    private MResources() {
    }

    /**
     * A missing resource gives 0, and so does any exception, so callers must check for 0. The
     * lookup uses the app's own package name.
     */
    public static int resourceId(Context context, String name, String type) {
        try {
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            LogUtils.logError("resource not found: " + type + "/" + name);
            return 0;
        }
    }

    public static int getLayoutId(Context context, String name) {
        return resourceId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return resourceId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return resourceId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return resourceId(context, name, "drawable");
    }

    public static int getdimenId(Context context, String name) {
        return resourceId(context, name, "dimen");
    }
}
