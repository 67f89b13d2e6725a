/*
 * Keeps a small per-package record on external storage and sends event data to remote endpoints. A
 * lazily created singleton makes sure the storage directory exists. It stores a "ratio#flag" text
 * as Base64 in a file whose name is the Base64 of the package name. The private getters and
 * setters each rewrite the whole record by reading the other half first. initByServer uses the
 * ratio as a percentage to decide whether initTouTiao runs, and stores the ratio afterward. The
 * lifecycle, init, payment, push and command entry points only write log lines, onKillProcess does
 * nothing, and the two static push methods send GET requests asynchronously through OkHttp.
 */
package com.ralveto.analysis;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralveto.analysis.utils.DeviceInfo;
import com.ralveto.config.AppConfig;
import com.ralveto.pay.CfPaymentInfo;
import com.ralveto.user.UserInfo;
import com.ralveto.user.UserManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANSManager {
    private static final String ANS_TAG = "com.ralveto.ANSManager";
    public static final String TTPUSHRATIO = "ttPushRatio";
    private static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ralveto" + File.separator + "toutiao";
    public static final int TYPE_ACTIVE = 1;
    public static final int TYPE_ALL = 3;
    public static final int TYPE_PAY = 3;
    public static final int TYPE_REGISTER = 2;
    public static final int TYPE_TOUTIAO_SINGLE = 2;
    public static final int TYPE_UMENG_SINGLE = 1;
    private static final String TT_TAG = "toutiao";
    private static ANSManager mANSManager;
    private boolean isTt = false;
    private boolean isUmeng;
    private Context mContext;

    /**
     * Returns "" for null input, for text that Base64 rejects, and when the Base64 class cannot be
     * loaded, so callers can't tell these cases from an empty record.
     */
    private String decode(String key) {
        if (key != null) {
            try {
                return new String(Base64.decode(key.getBytes(), Base64.DEFAULT));
            } catch (Exception e) {
                Log.i(TT_TAG, "decode Exception " + e);
                return "";
            } catch (NoClassDefFoundError e2) {
                Log.i(TT_TAG, "decode NoClassDefFoundError " + e2);
            }
        }
        return "";
    }

    /**
     * Returns "tt" for null input or on failure; Base64.DEFAULT wraps long output and ends it with
     * a newline, so the result can contain line breaks.
     */
    private String encode(byte[] key) {
        String ret = "tt";
        if (key != null) {
            try {
                ret = Base64.encodeToString(key, Base64.DEFAULT);
            } catch (Exception e) {
                Log.i(TT_TAG, "encode Exception " + e);
            } catch (NoClassDefFoundError e2) {
                Log.i(TT_TAG, "encode NoClassDefFoundError " + e2);
            }
        }
        return ret;
    }

    /**
     * The return value of mkdirs is ignored; if the directory can't be made, later writes fail
     * with FileNotFoundException, which writeInfo catches.
     */
    private ANSManager(Context context) {
        this.mContext = context;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Only the context from the first call is kept; the context given in later calls is ignored.
     */
    public static ANSManager getInstance(Context context) {
        if (mANSManager == null) {
            synchronized (ANSManager.class) {
                if (mANSManager == null) {
                    mANSManager = new ANSManager(context);
                }
            }
        }
        return mANSManager;
    }

    public void initAll(Context context, String appid, HashMap<String, Object> params) {
        Log.v(ANS_TAG, "com.ralveto.ANSManager initAll channel is " + appid);
    }

    public void initAll(Context context, String appid, HashMap<String, Object> params, int type) {
        Log.v(ANS_TAG, "com.ralveto.ANSManager initAll channel is " + appid);
    }

    /**
     * An empty ratio initialises at once and stores nothing; otherwise 100 or more always
     * initialises, 1 to 99 initialises by chance, and 0 or a negative value skips it.
     */
    private void initByServer(Context context, String ratio, String channel) {
        if (TextUtils.isEmpty(ratio)) {
            initTouTiao(context, channel);
            Log.v(TT_TAG, "ratio no data");
        } else {
            try {
                int percent = Integer.valueOf(ratio).intValue();
                if (percent >= 100) {
                    initTouTiao(context, channel);
                } else if (percent > 0 && percent < 100) {
                    // The roll is 0 to 99, so a ratio of 30 initialises for rolls 0 through 30.
                    int roll = (int) (Math.random() * 100.0d);
                    if (roll <= percent) {
                        initTouTiao(context, channel);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                initTouTiao(context, channel);
            }
            // The raw ratio text is stored even when it isn't numeric, and the stored flag is kept
            // as it was.
            setRatio(context, ratio);
        }
    }

    /**
     * If the meta-data bundle is missing, the exception is swallowed and aId stays 0;
     * Bundle.getInt also gives 0 for an absent key, so nothing is logged in either case.
     */
    private void initTouTiao(Context context, String channel) {
        int aId = 0;
        String appname = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            aId = appInfo.metaData.getInt("toutiao_aid");
            appname = appInfo.metaData.getString("toutiao_appname");
        } catch (Exception e) {
        }
        if (aId != 0) {
            Log.i(TT_TAG, "init:appName=" + appname + " channel=" + channel + " aid=" + aId);
        }
    }

    public void payment(CfPaymentInfo paymentInfo) {
        Log.i(TT_TAG, "sendPayInfo");
    }

    public void pushRegister() {
        Log.i(TT_TAG, "pushRegister");
    }

    public void onPause(Context context) {
        Log.v(ANS_TAG, "com.ralveto.ANSManager onPause");
        Log.i(TT_TAG, "onPause");
    }

    public void onResume(Context context) {
        Log.v(ANS_TAG, "com.ralveto.ANSManager onResume");
        Log.i(TT_TAG, "onResume");
    }

    public void onKillProcess(Context context) {
    }

    /**
     * Deleting the record makes getRatio return null and getIsTt return false until something
     * writes it again.
     */
    public void delFile(Context context) {
        new File(path, encode(context.getPackageName().getBytes()) + ".txt").delete();
    }

    /**
     * Returns null when the record is missing, unreadable or not made of exactly two '#'-separated
     * parts.
     */
    private String getRatio(Context context) {
        String ratio = null;
        String info = readInfo(context);
        Log.v(TT_TAG, "get " + info);
        if (!TextUtils.isEmpty(info)) {
            String[] datas = info.split("#");
            if (datas.length == 2) {
                ratio = String.valueOf(datas[0]);
            }
        }
        return ratio;
    }

    /**
     * Reads the current flag first so that changing the ratio keeps it.
     */
    private void setRatio(Context context, String ratio) {
        String info = ratio + "#" + getIsTt(context);
        writeInfo(context, info);
        Log.v(TT_TAG, "set " + info);
    }

    /**
     * Boolean.valueOf gives true only for the text "true", ignoring case, so any other second part
     * reads as false.
     */
    private boolean getIsTt(Context context) {
        boolean isTt = false;
        String info = readInfo(context);
        Log.v(TT_TAG, "get " + info);
        if (!TextUtils.isEmpty(info)) {
            String[] datas = info.split("#");
            if (datas.length == 2) {
                isTt = Boolean.valueOf(datas[1]).booleanValue();
            }
        }
        return isTt;
    }

    /**
     * With no stored record, getRatio returns null and the saved text becomes "null#true" or
     * "null#false".
     */
    private void setIsTt(Context context, boolean isTt) {
        String info = getRatio(context) + "#" + isTt;
        writeInfo(context, info);
        Log.v(TT_TAG, "set " + info);
    }

    /**
     * Replaces the whole file with the encoded record; write errors are only printed.
     */
    private void writeInfo(Context context, String data) {
        File file = new File(path, encode(context.getPackageName().getBytes()) + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(encode(data.getBytes()).getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    // Returns null when the file cannot be read, "" when reading fails.
    private String readInfo(Context context) {
        String ret = null;
        // The file name is derived the same way in delFile, writeInfo and readInfo, so these must
        // stay in step or records will be lost.
        File file = new File(path, encode(context.getPackageName().getBytes()) + ".txt");
        if (file.canRead()) {
            ret = "";
            BufferedReader mBufferedReader = null;
            try {
                mBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                StringBuffer sb = new StringBuffer();
                // readLine strips the line breaks that Base64.DEFAULT inserts, so joining the
                // lines rebuilds the encoded text.
                while (true) {
                    String line = mBufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                String encoded = sb.toString();
                Log.i(TT_TAG, encoded);
                // Malformed file content decodes to "", so ret is "" here as well.
                ret = decode(encoded);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (mBufferedReader != null) {
                    try {
                        mBufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.e(TT_TAG, "file no exists=" + file.getAbsolutePath());
        }
        return ret;
    }

    public void command(Context context, String appid, HashMap<String, String> data) {
        if (context == null) {
            Log.i(ANS_TAG, "command context is null");
        } else {
            Log.i(ANS_TAG, "command " + appid);
        }
    }

    /**
     * Builds a GET URL from the current user id when the user is valid, the app's toutiao_aid
     * meta-data value, the version, the type and a non-zero amount, then sends it without waiting.
     */
    public static void pushClickEvent(final Context context, int type, int amount) {
        if (context != null) {
            StringBuilder nurl = new StringBuilder();
            nurl.append("http://click.example/sdkCollect.php?");
            UserInfo userInfo = UserManager.getInstance().getCurrentUser();
            int adid = getXmlInt(context, "toutiao_aid");
            try {
                if (UserManager.getInstance().isValidUser(userInfo)) {
                    nurl.append("uid=").append(URLEncoder.encode(userInfo.getUid() + "", "UTF-8")).append("&");
                }
                nurl.append("adid=").append(URLEncoder.encode(adid + "", "UTF-8")).append("&");
                nurl.append("ver=").append(URLEncoder.encode(AppConfig.ver_id, "UTF-8")).append("&");
                nurl.append("type=").append(URLEncoder.encode(type + "", "UTF-8")).append("&");
                // With amount 0 the URL ends after the type, as in "...&type=3&".
                if (amount != 0) {
                    nurl.append("amount=").append(URLEncoder.encode(amount + "", "UTF-8"));
                }
                Log.i("kk", "url is " + nurl.toString());
                Request request = new Request.Builder().url(nurl.toString()).build();
                OkHttpClient okHttpClient = new OkHttpClient();
                // enqueue returns at once; the callbacks run later on OkHttp's worker threads, not
                // on the caller's thread.
                okHttpClient.newCall(request).enqueue(new Callback() {
                    public void onFailure(Call call, IOException e) {
                        Log.i("kk", "onFailure is " + e.getMessage());
                    }

                    public void onResponse(Call call, Response response) {
                        Log.i("kk", "onResponse is " + response.message());
                        Log.i("kk", "Call is " + call.toString());
                        // Closing the response releases its connection; the body is never read.
                        response.close();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("kk", "sendUrl err is " + e.getMessage());
            }
        }
    }

    /**
     * Sends the app id, version, device uuid and IMEI as a GET request; a null context sends
     * nothing.
     */
    public static void pushOpenEvent(final Context context) {
        if (context != null) {
            StringBuilder nurl = new StringBuilder();
            nurl.append("https://api.example/sdk/Collect/shanyanOpen?");
            // The device details are read again from a fresh DeviceInfo on every call.
            DeviceInfo di = new DeviceInfo(context);
            try {
                nurl.append("appId=").append(URLEncoder.encode(AppConfig.appId + "", "UTF-8")).append("&");
                nurl.append("ver=").append(URLEncoder.encode(AppConfig.ver_id, "UTF-8")).append("&");
                nurl.append("udid=").append(URLEncoder.encode(di.getUuid(), "UTF-8")).append("&");
                nurl.append("imei=").append(URLEncoder.encode(di.getImei(), "UTF-8")).append("&");
                Log.i("kk", "url is " + nurl.toString());
                Request request = new Request.Builder().url(nurl.toString()).build();
                OkHttpClient okHttpClient = new OkHttpClient();
                okHttpClient.newCall(request).enqueue(new Callback() {
                    public void onFailure(Call call, IOException e) {
                        Log.i("kk", "onFailure is " + e.getMessage());
                    }

                    public void onResponse(Call call, Response response) {
                        Log.i("kk", "onResponse is " + response.message());
                        Log.i("kk", "Call is " + call.toString());
                        response.close();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("kk", "sendUrl err is " + e.getMessage());
            }
        }
    }

    /**
     * Returns 0 when the package can't be found, when there is no meta-data bundle, or when the
     * key is absent.
     */
    public static int getXmlInt(Context context, String key) {
        int result = 0;
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                result = metaData.getInt(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
