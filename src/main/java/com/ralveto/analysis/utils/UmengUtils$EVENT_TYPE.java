package com.ralveto.analysis.utils;

/**
 * 埋点事件类型
 */
public class UmengUtils$EVENT_TYPE {
    /**
     * Values start with an underscore and are fields that can be reassigned, so any change affects
     * every later use.
     */
    public static String APP_START = "_app_start";//app启动 冷启动
    public static String INIT = "_init";//app初始化
    public static String INIT_R = "_init_r";//app初始化留存
    public static String LOGIN = "_login";//app登陆
    public static String LOGIN_R = "_login_r";//app登陆留存
    public static String ENTER_GAME = "_enter_game";//进闯游戏
    public static String START_PAY = "_start_pay";//开始充值
    public static String END_PAY = "_end_pay";//充值完成
    public static String EXIT = "_exit";//退出
}
