package com.ralveto.config;

/**
 * Static switches, all false by default.
 */
public class UserCenterConfig {
	/** true: user info is reported by EventReporter, false: by AnalysisImpl */
	public static boolean isSendInfoByServer;
	/** load the user-centre pages from demosoft/debug on the sd card */
	public static boolean isDebugWeb = false;
	public static boolean isOnlyFromAssets;
}
