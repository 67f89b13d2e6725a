package com.ralveto.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 + 0.5, which gives
        // 28.
        return (int) (dp * density + 0.5f);
    }

    /**
     * The channel: property "agent" of assets/cfq.properties, "" when it can't be read.
     */
    public static String getChannel(Context context) {
        String agent = null;
        try {
            Properties properties = new Properties();
            properties.load(context.getAssets().open("cfq.properties"));
            agent = properties.getProperty("agent");
        } catch (IOException e) {
            LogUtils.logError("cfq.properties: " + e.getMessage());
        }
        // A missing file and a missing key both give "". The value is trimmed.
        return agent == null ? "" : agent.trim();
    }

    public static String readAgentFile(Context context, String defaultAgent) {
        return ConfigFileReader.readConfig(defaultAgent);
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            // Any failure gives "".
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            return "";
        }
    }

    public static String extractQqNumber(String text) {
        if (text == null) {
            return null;
        }
        // This takes the first run of 5 to 12 digits that doesn't start with 0. "qq:012345" gives
        // "12345", and a 16-digit run gives its first 12 digits.
        Matcher matcher = Pattern.compile("[1-9][0-9]{4,11}").matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name counts as not installed without asking the PackageManager.
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    public static boolean launchApp(Context context, String packageName) {
        if (!isAppInstalled(context, packageName)) {
            return false;
        }
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A package with no launcher activity gives no intent, so this returns false.
            if (intent == null) {
                return false;
            }
            // NEW_TASK lets a non-activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.logException(e);
            return false;
        }
    }

    public static void downloadApp(Context context, String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment();
        // The last path segment is kept only when it ends in ".apk". Otherwise the name is the
        // current millis plus ".apk".
        if (name == null || !name.endsWith(".apk")) {
            name = System.currentTimeMillis() + ".apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        request.setTitle(name);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id is only logged. Nothing here follows the download to completion.
        long id = manager.enqueue(request);
        LogUtils.logInfo("download " + id + ": " + url);
    }

    public static void downloadApk(Activity activity, String url) {
        try {
            // downloadApp throws on a null url or on a scheme other than http or https, which
            // DownloadManager.Request rejects. Here that is only logged.
            downloadApp(activity, url);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            // A missing file is only logged, and no intent is started.
            LogUtils.logError("installApk: no file " + filePath);
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            // a file:// uri may only leave the app with the default vm policy
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean canCreateTestFile() {
        try {
            // Write access is probed by creating and then deleting a file under ralveto/ on
            // external storage. A file that already exists counts as writable and is deleted too.
            File file = new File(Environment.getExternalStorageDirectory(), "ralveto" + File.separator + ".test");
            file.getParentFile().mkdirs();
            boolean ok = file.exists() || file.createNewFile();
            file.delete();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isValidUrl(String url) {
        return url != null && Pattern.compile("^(https?|file)://\\S+$", Pattern.CASE_INSENSITIVE).matcher(url.trim()).matches();
    }

    public static boolean isUrl(String url) {
        return isValidUrl(url);
    }

    public static boolean isPhoneNumber(String phone) {
        // Exactly 11 digits starting with 1. The value is not trimmed, so " 13800000000" fails.
        return phone != null && phone.matches("^1[0-9]{10}$");
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static <T> List<T> parseJsonList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        Gson gson = new Gson();
        // Input that isn't a JSON array throws out of this method. Each element is converted by
        // Gson to clazz.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    public static String decodeUnicodeEscape(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement keeps a decoded '$' or '\' from being read as a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static String formatTimestampDotted(String seconds) {
        try {
            // The input is epoch seconds, formatted in the default time zone. Null or non-numeric
            // text returns the input unchanged.
            long time = Long.parseLong(seconds.trim()) * 1000;
            return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(time));
        } catch (Exception e) {
            return seconds;
        }
    }

    /**
     * Resizes the compound drawable at index (0 left, 1 top, 2 right, 3 bottom) to width x height,
     * placed at (left, top), and sets it again.
     */
    public static void setCompoundDrawable(TextView view, int index, int left, int top, int width, int height) {
        Drawable[] drawables = view.getCompoundDrawables();
        // An index outside 0-3 throws. A null drawable at the index leaves the view as it is.
        Drawable drawable = drawables[index];
        if (drawable == null) {
            return;
        }
        drawable.setBounds(left, top, left + width, top + height);
        drawables[index] = drawable;
        // setCompoundDrawables keeps the bounds set above, so the new size takes effect.
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Lays the drawable over the activity and fades it out after durationMs.
     */
    public static void showFadeOverlay(Activity activity, String drawableName, int durationMs) {
        int resId = MResources.getDrawableId(activity, drawableName);
        // 0 means there is no drawable of that name, so nothing is shown.
        if (resId == 0) {
            return;
        }
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final ImageView imageView = new ImageView(activity);
        imageView.setImageResource(resId);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Being clickable, the overlay takes the touches, so the views under it get none while it
        // shows.
        imageView.setClickable(true);
        root.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AlphaAnimation fade = new AlphaAnimation(1f, 0f);
                // In all, the overlay stays for durationMs plus the 500 ms fade.
                fade.setDuration(500);
                fade.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Without GONE, the view would show at full alpha again once the animation
                        // ends.
                        imageView.setVisibility(View.GONE);
                        // Removal is posted, so it runs after the pass that delivers
                        // onAnimationEnd, not during it.
                        root.post(new Runnable() {
                            @Override
                            public void run() {
                                root.removeView(imageView);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                imageView.startAnimation(fade);
            }
        }, durationMs);
    }
}
