package com.ralveto.utils;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralveto.config.AppConfig;
import com.ralveto.module.point.FloatViewManager;
import com.ralveto.module.point.FloatViewV2;
import com.ralveto.wight.LimitTipsDialog;

import java.util.Calendar;

/**
 * 防沉迷: counts down the play time a verified minor has left and shows the time-limit dialog when
 * it is used up (type 1 during 22:00-8:00, else type 2).
 */
public class AppInitializer {

    public interface Callback {
        void onDismiss();
    }

    private static AppInitializer instance;

    private Context appContext;
    private Context limitContext;
    private Callback callback;
    private ProgressDialog progressDialog;
    /**
     * All tasks posted here run on the main thread, so the limit dialog and the progress dialog
     * are always built and closed on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LimitTipsDialog limitDialog;

    /**
     * The countdown posts this single instance, so removeCallbacks with the same reference cancels
     * a pending time-up in startLimit and reset.
     */
    private final Runnable timeUpTask = new Runnable() {
        @Override
        public void run() {
            showLimitDialog();
        }
    };

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public void init(Application application) {
        appContext = application.getApplicationContext();
    }

    Context getContext() {
        return appContext;
    }

    /**
     * @param limitInfo the limit data of the real-name result; its "gameDuration" is the play time
     *                  left in seconds, negative or absent when there is no limit
     */
    public void init(Context context, Object limitInfo) {
        if (limitInfo == null) {
            return;
        }
        int gameDuration = -1;
        // Gson turns any bean or map into a tree, so limitInfo may be of any type that carries a
        // "gameDuration" field. A non-object tree or a non-primitive value leaves -1, which means
        // no limit.
        JsonElement tree = new Gson().toJsonTree(limitInfo);
        if (tree.isJsonObject()) {
            JsonObject object = tree.getAsJsonObject();
            if (object.has("gameDuration") && object.get("gameDuration").isJsonPrimitive()) {
                gameDuration = object.get("gameDuration").getAsInt();
            }
        }
        startLimit(context, gameDuration);
    }

    /**
     * @param gameDuration 防沉迷的时间限制, seconds of play left
     */
    public void setGameDuration(Activity activity, int gameDuration) {
        startLimit(activity, gameDuration);
    }

    private void startLimit(Context context, int seconds) {
        // Any earlier countdown is cancelled first, so a second call replaces the timer rather
        // than adding one. limitContext is replaced even when seconds is negative.
        handler.removeCallbacks(timeUpTask);
        limitContext = context;
        LogUtils.logInfo("play time left " + seconds + "s");
        if (seconds < 0) {
            return;
        }
        if (seconds == 0) {
            handler.post(timeUpTask);
            return;
        }
        // The multiplication is done in long: 3600 s gives 3,600,000 ms.
        long millis = seconds * 1000L;
        handler.postDelayed(timeUpTask, millis);
        // The countdown float needs both the switch and an activity behind the context. The
        // time-up task is posted either way.
        Activity activity = FloatViewV2.findActivity(context);
        if (AppConfig.countDownSwitch && activity != null) {
            FloatViewManager.getInstance().showCountDown(activity, millis, 1);
        }
    }

    private void showLimitDialog() {
        if (limitContext == null) {
            return;
        }
        // While a limit dialog is still showing, a second time-up shows no other.
        if (limitDialog != null && limitDialog.isShowing()) {
            return;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 22-23 and 0-7 give type 1. For example, 21:xx gives 2 and 22:00 gives 1.
        int type = (hour >= 22 || hour < 8) ? 1 : 2;
        try {
            limitDialog = new LimitTipsDialog(limitContext);
            limitDialog.showForType(type);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows a progress dialog for delayMillis, then closes it and tells the callback.
     */
    public void show(Activity activity, int delayMillis) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // This captures the dialog, so the delayed task closes this one even after a later show()
        // has replaced the field.
        final ProgressDialog dialog = progressDialog;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The callback is read when the delay ends, so the one set at that moment is told.
                // It is told even if the dialog was already gone.
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        }, delayMillis);
    }

    /**
     * Stops the play-time limit (logout or account switch).
     */
    public void reset() {
        handler.removeCallbacks(timeUpTask);
        if (limitDialog != null && limitDialog.isShowing()) {
            limitDialog.dismiss();
        }
        limitDialog = null;
        // With limitContext null, showLimitDialog returns at once until startLimit sets it again.
        limitContext = null;
    }
}
