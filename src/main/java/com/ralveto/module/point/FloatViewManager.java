package com.ralveto.module.point;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralveto.component.UserActicity;
import com.ralveto.config.AppConfig;
import com.ralveto.remote.bean.ExtraInfo;
import com.ralveto.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the game Activity and the floating views shown over it (ball, countdown, box, red bag),
 * and prepares the local user-center pages.
 */
public class FloatViewManager {
    /**
     * Assets folder of the user-center pages, copied to getExternalFilesDir(null)/user.
     */
    private static final String USER_DIR = "user";

    private static FloatViewManager instance;

    private Activity activity;
    private FloatViewV2 floatView;
    private FloatCountDownView countDownView;
    private FloatHeziView heziView;
    private FloatRedBagView redBagView;

    private FloatViewManager() {
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called after each login: shows the ball, and the box and red-bag views when configured.
     */
    public void applyConfig(Activity activity, ExtraInfo extraInfo) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        // Floating views live in one Activity's content view. A new Activity gets a new ball, and
        // the old one is destroyed and detached.
        if (floatView == null || floatView.hostContext != activity) {
            if (floatView != null) {
                floatView.destroy();
                detach(floatView);
            }
            floatView = new FloatViewV2(activity, false, true);
            attach(activity, floatView);
        }
        // Shown again on every call, even when the view is reused.
        floatView.showFloat();

        if (AppConfig.downloadbox != null && AppConfig.downloadbox.enabled) {
            if (heziView == null || heziView.activity != activity) {
                // detach accepts null, so the first creation goes straight to building.
                detach(heziView);
                heziView = new FloatHeziView(activity);
                attach(activity, heziView);
            }
            heziView.show();
        }

        if (!TextUtils.isEmpty(AppConfig.prizeUrl)) {
            if (redBagView == null || redBagView.activity != activity) {
                detach(redBagView);
                redBagView = new FloatRedBagView(activity);
                attach(activity, redBagView);
            }
            redBagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the countdown panel; type 0 is the guest time left, 1 the play time left. Both this
     * and hideCountDown may be reached from a web page's bridge thread, so the views are changed
     * on the UI thread.
     */
    public void showCountDown(final Activity activity, final long millis, final int type) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A different type also needs a new view, because the type is fixed at
                // construction.
                if (countDownView == null || countDownView.context != activity || countDownView.countDownType != type) {
                    if (countDownView != null) {
                        countDownView.stop();
                        detach(countDownView);
                    }
                    countDownView = new FloatCountDownView(activity, type);
                    attach(activity, countDownView);
                }
                countDownView.start(millis);
            }
        });
    }

    public void hideCountDown(Activity activity) {
        // Held in a local so the task stops this exact view even if showCountDown replaces the
        // field meanwhile. The field is cleared only if it still points here.
        final FloatCountDownView view = countDownView;
        if (view == null) {
            return;
        }
        ((Activity) view.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.stop();
                detach(view);
                if (countDownView == view) {
                    countDownView = null;
                }
            }
        });
    }

    /**
     * Only hides the view; it stays attached, and applyConfig makes it visible again.
     */
    public void hideRedBag() {
        if (redBagView != null) {
            redBagView.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the user-center pages in place, then calls back on this worker thread.
     */
    public void loadFloats(final FloatCallback callback) {
        // The application context is taken now, on the caller's thread. With no Activity, the load
        // ends in onFailure.
        final Context context = activity != null ? activity.getApplicationContext() : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean loaded = false;
                try {
                    // Any exception while copying counts as a failure, so exactly one callback is
                    // called.
                    loaded = context != null && copyUserPages(context);
                } catch (Exception e) {
                    LogUtils.logError(e);
                }
                if (loaded) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        }).start();
    }

    private boolean copyUserPages(Context context) throws Exception {
        // Null when external storage is not available.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            return false;
        }
        File userDir = new File(root, USER_DIR);
        // An existing folder is reused; files with the same name are overwritten, and other files
        // are left in place.
        if (!userDir.exists() && !userDir.mkdirs()) {
            return false;
        }
        AssetManager assets = context.getAssets();
        String[] names = assets.list(USER_DIR);
        // A missing or empty asset folder counts as a failure.
        if (names == null || names.length == 0) {
            return false;
        }
        byte[] buffer = new byte[8192];
        // Copies only the top level of the asset folder.
        for (String name : names) {
            InputStream in = assets.open(USER_DIR + "/" + name);
            OutputStream out = new FileOutputStream(new File(userDir, name));
            try {
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                // Both streams are closed even when a read or write throws.
                in.close();
                out.close();
            }
        }
        return true;
    }

    public void openUserCenter(String tabType) {
        if (activity != null) {
            // Opens in a new task that stays out of the recents list.
            activity.startActivity(UserActicity.getCreateIntent(activity, tabType).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        }
    }

    private static void attach(Activity activity, View view) {
        // Added to the Activity's content frame, so the view sits above the game's layout and goes
        // away with that Activity.
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static void detach(View view) {
        // Accepts null and views that were never attached.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
