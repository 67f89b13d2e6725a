package com.ralveto.utils;

import android.util.Log;

public final class LogUtils {
	public static final String TAG = "kk";
	public static final boolean DEBUG = true;

	private LogUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	public static void logException(Exception e) {
		if (e != null) {
			logError(e.getMessage());
			logError(Log.getStackTraceString(e));
		}
	}

	public static void logInfo(Object o) {
		if (DEBUG) {
			Log.i(TAG, o.getClass().getName() + ":" + o.toString());
		}
	}

	public static void logInfo(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}

	public static void logInfoWithTag(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void logDebug(Object o) {
		if (DEBUG) {
			Log.d(TAG, o.getClass().getName() + ":" + o.toString());
		}
	}

	public static void logDebug(String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void logInfoWithTag2(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void logError(Object o) {
		if (DEBUG) {
			Log.e(TAG, o.getClass().getName() + ":" + o.toString());
		}
	}

	public static void logError(String msg) {
		if (DEBUG) {
			Log.e(TAG, msg);
		}
	}

	public static void logInfoWithTag3(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void logVerbose(Object o) {
		if (DEBUG) {
			Log.v(TAG, o.getClass().getName() + ":" + o.toString());
		}
	}

	public static void logVerbose(String msg) {
		if (DEBUG) {
			Log.v(TAG, msg);
		}
	}

	public static void logInfoWithTag4(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}
}
