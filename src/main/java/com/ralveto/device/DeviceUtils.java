/*
 * Static helpers that read screen geometry, storage state, memory and network type from Android
 * system services and /proc/meminfo. Each call queries the system fresh and builds a number,
 * string or array, with no shared state between methods.
 */
package com.ralveto.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 此类可获取与APP设备相关的信息 <uses-permission
 * android:name="android.permission.ACCESS_NETWORK_STATE"/>
 * 
 */
public class DeviceUtils {

	/**
	 * Divides the real pixel size by the physical dpi on each axis to get inches, then applies
	 * Pythagoras. For example, 1080x1920 at 400 dpi gives 2.7 and 4.8 inches, and the diagonal is
	 * sqrt(7.29 + 23.04), about 5.51 inches.
	 */
	public static double getScreenDiagonal(Activity activity)
	{
		Point p = new Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize(p);

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();

		double x = Math.pow(p.x/dm.xdpi, 2);
		double y = Math.pow(p.y/dm.ydpi, 2);
		return Math.sqrt(x+y);
	}

	public static boolean isSdCardMounted(){
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取屏幕宽高
	 *
	 * @return 宽、高、densityDpi
	 */
	public static float[] getScreenMetrics(Context ctx) {
		// Only width, height and densityDpi are returned, as floats in that order. density, xdpi
		// and ydpi are read but left out of the array.
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		float density = dm.density;
		int densityDpi = dm.densityDpi;

		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		return new float[] { dm.widthPixels, dm.heightPixels, dm.densityDpi };

	}

	/**
	 * 获取设备信息
	 *
	 * @return 该设备有关信息
	 */
	public static String getDeviceInfo() {
		return "设备: " + android.os.Build.MODEL + ", API: "
				+ android.os.Build.VERSION.SDK + ", 系统: "
				+ android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取可用内存
	 *
	 * @param activity
	 *            当前活动Activity
	 * @return 可用系统内存值
	 */
	public static String getAvailableMemory(Activity activity) {
		ActivityManager am = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Shifting availMem right by 10 turns bytes into KiB, and dividing by 1024 gives MiB,
		// truncated. For example, 3221225472 bytes becomes 3145728 KiB and then 3072 MB.
		return "系统剩余内存:" + (mi.availMem >> 10) / 1024L + "MB";
	}

	/**
	 * 获取当前网络的类型，有网和未联网状态
	 */
	public static String getNetworkType(Context currCtx) {
		// Returns "无网络" when there is no manager or no active network. Wi-Fi returns its type
		// name. Other networks return at most four characters of the subtype name, so "HSDPA"
		// becomes "HSDP" and "LTE" stays "LTE". An empty subtype gives "未知网络".
		String netType = "无网络";
		ConnectivityManager connectMgr = (ConnectivityManager) currCtx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != connectMgr) {
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			if (null == info) {
				netType = "无网络";
			} else {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					netType = info.getTypeName();
				} else {
					String subtypename = info.getSubtypeName();
					if (null == subtypename || subtypename.length() == 0) {
						netType = "未知网络";
					} else {
						netType = (subtypename.length() > 3) ? info
								.getSubtypeName().substring(0, 4) : info
								.getSubtypeName().substring(0,
										subtypename.length());
					}
				}
			}
		}
		return netType;
	}

	/**
	 * 获取系统总内存和剩余内存
	 *
	 * @param activity
	 *            当前活动Activity
	 * @return 系统总内存值和剩余内存值
	 */
	@SuppressWarnings("deprecation")
	private String[] getFormattedMemory(Activity activity) {
		// Total memory is the second whitespace field of the first /proc/meminfo line, in kB,
		// times 1024. For example, "MemTotal: 3809444 kB" gives 3809444 × 1024 bytes. On
		// IOException the total stays 0 and is formatted as zero bytes.
		String[] mem = { "", "" };
		ActivityManager am = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		long availableMem = mi.availMem;
		long totalMem = 0;

		String filepath = "/proc/meminfo";
		FileReader reader = null;
		BufferedReader br = null;
		try {
			reader = new FileReader(filepath);
			br = new BufferedReader(reader, 8192);
			String line = br.readLine();
			String usefulline = line.split("\\s+")[1];
			totalMem = Integer.valueOf(usefulline) * 1024L;
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		mem[0] = Formatter.formatFileSize(activity, totalMem);
		mem[1] = Formatter.formatFileSize(activity, availableMem);
		return mem;
	}
}
