package com.ralveto.config;

import com.google.gson.JsonObject;
import com.ralveto.remote.bean.AuthInfo;
import com.ralveto.remote.bean.NoticeBean;
import com.ralveto.remote.bean.ValidateConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime settings of the SDK: set by the game on init, by the init config and by the login result.
 */
public class AppConfig {
	public static int appId;
	public static String appKey;
	/**
	 * These start non-null, so toSetLogin can send them even before they are set.
	 */
	public static String ver_id = "";
	public static String PKG_NAME = "";
	public static int rhAppid;
	public static String rhSdk;
	public static boolean isInit = false;

	// login
	public static String token;
	public static String EncryptToken;
	public static String CidToken;
	public static boolean isValidate;
	public static boolean bund_mobile;
	/** 1 = visitor */
	public static int userType;
	public static boolean isLogined;
	public static boolean isCidLogin;
	public static boolean isSwitch;
	public static boolean isFirst = true;
	public static boolean isFirstTimeShowDialog;
	public static boolean isHezi;
	public static String userHint;
	public static AuthInfo notice;
	/**
	 * Built eagerly so readers never get null, unlike customer, payNotice and the other config
	 * objects, which stay null until the init config sets them.
	 */
	public static ValidateConfig validateConfig = new ValidateConfig();
	public static String DESCRIPTION = "";
	public static String DESCRIPTION_LINK = "";
	/** -1 = unknown */
	public static int age = -1;
	/** 0 idle, 1 countdown running, 2 ended */
	public static int guestingStatus;
	/** seconds */
	public static int gusetDelay;
	public static boolean countDownSwitch;
	/** below 0 = no limit */
	public static int rechargeLimit = -1;

	// role
	public static String currentRoleId;
	public static String currentRoleName;
	public static String currentRoleLevel;
	public static String currentServerId;
	public static String currentServerName;

	// init config
	public static int show_health_tips;
	public static String AGREEMENT = "";
	public static String PRIVACY = "";
	/** pay icon key -> drawable name */
	public static Map<String, String> ICON = new HashMap<String, String>();
	public static Map<String, Object> initMap = new HashMap<String, Object>();
	public static List<NoticeBean> noticeConfigList = new ArrayList<NoticeBean>();
	/**
	 * Null until the init config provides it.
	 */
	public static Customer customer;
	public static PayNotice payNotice;
	public static FollowDao followDao;
	public static DownloadBox downloadbox;
	public static DownLoadBoxSetting downLoadBoxSetting;
	public static PrivacyItemsDao privacyItemsDao = new PrivacyItemsDao();
	public static String qq;
	public static String phone;
	public static String giftImg;
	public static String getGiftImg;
	public static String prizeUrl;
	public static String pUrl;
	public static String gameOverUrl;
	public static String myCardUrl;
	public static boolean useVoucher;
	public static String getVoucherUrl;
	public static String installApp;
	public static boolean oneKeyLogonOpen;

	public static class Customer {
		/** "1" = on */
		public String status;
		public CustomerInfo info;
	}

	public static class CustomerInfo {
		/** "1" = QQ */
		public String type;
		public JsonObject data;
	}

	public static class PayNotice {
		public String title;
		public String content;
	}

	public static class FollowDao {
		public boolean enabled;
		/**
		 * A number here, but a String in DownloadBox.
		 */
		public long startTime;
		public String exchangeCode;
		public String imageUrl;
	}

	public static class DownloadBox {
		public boolean enabled;
		public String startTime;
		public String packageName;
		public String downloadUrl;
		public String imageUrl;
	}

	public static class DownLoadBoxSetting {
		/** 0-100 */
		public int xPercent;
		public int yPercent;
	}

	public static class PrivacyItemsDao {
		/** "1" = show the consent checkbox */
		public String status;
	}
}
