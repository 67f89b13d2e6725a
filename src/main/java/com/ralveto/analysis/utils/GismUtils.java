/*
 * Logs startup, registration, payment and exit reports under tag "gism". init reads an integer app
 * id and an app name from manifest meta-data and an agent from the asset file cfq.properties, and
 * only logs them. onLaunchApp sets the isOpen gate, which register, payment and onExitApp check,
 * so calls made before it are dropped. Nothing resets the gate.
 */
package com.ralveto.analysis.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GismUtils {

    /**
     * Package-private. Only onLaunchApp sets it true.
     */
    static boolean isOpen = false;

    /**
     * Starts from the default "ralveto" and replaces it with property "agent". If the file loads
     * but lacks that key, getProperty gives null, so null is returned. Only a failure to open or
     * read keeps the default.
     */
    private static String getAgent(Context context) {
        Properties properties = new Properties();
        String agent = "ralveto";
        // try-with-resources closes the asset stream even when load throws.
        try (InputStream in = context.getAssets().open("cfq.properties")) {
            properties.load(in);
            agent = properties.getProperty("agent");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return agent;
    }

    private static int getXmlInt(Context context, String key) {
        int value = 0;
        try {
            // A missing key, or no meta-data at all, gives 0.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                value = metaData.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    private static String getXmlString(Context context, String key) {
        String value = "";
        try {
            // A missing key gives null rather than the empty default; the default is kept only
            // when the app or its meta-data is not found.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                value = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void init(Application application) {
        // Each helper fetches the application info again, so the meta-data is read twice here.
        log("init default appid=" + getXmlInt(application, "gism_appid") + " appName=" + getXmlString(application, "gism_appname") + " agent=" + getAgent(application));
    }

    public static void onLaunchApp() {
        isOpen = true;
        log("default onLaunchApp");
    }

    public static void register() {
        if (!isOpen) return;
        log("default register");
    }

    public static void payment(float yuan) {
        if (!isOpen) return;
        log("default payment: amount=" + yuan);
    }

    public static void onExitApp() {
        if (!isOpen) return;
        log("default onExitApp");
    }

    public static void log(String msg) {
        Log.v("gism", msg);
    }
}
