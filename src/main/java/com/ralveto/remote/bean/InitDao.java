package com.ralveto.remote.bean;

import com.ralveto.config.AppConfig;

import java.util.List;
import java.util.Map;

/**
 * Data of the init answer: the server-fed settings, named as in {@link AppConfig}.
 */
public class InitDao {
    /**
     * Field names are the answer's keys as the server spells them, capitals and underscores
     * included.
     */
    public int show_health_tips;
    public String AGREEMENT;
    public String PRIVACY;
    public Map<String, String> ICON;
    public Map<String, Object> initMap;
    public List<NoticeBean> noticeConfigList;
    public AppConfig.Customer customer;
    public AppConfig.PayNotice payNotice;
    public AppConfig.FollowDao followDao;
    public AppConfig.DownloadBox downloadbox;
    public AppConfig.DownLoadBoxSetting downLoadBoxSetting;
    public AppConfig.PrivacyItemsDao privacyItemsDao;
    public String qq;
    public String phone;
    public String giftImg;
    public String getGiftImg;
    public String prizeUrl;
    public String pUrl;
    public String gameOverUrl;
    public String myCardUrl;
    public boolean useVoucher;
    public String getVoucherUrl;
    public String installApp;
    public boolean oneKeyLogonOpen;
    /** one-key login SDK app, used when oneKeyLogonOpen */
    public String shanyanAppId;
    /**
     * Paired with shanyanAppId; both are used only when oneKeyLogonOpen is set.
     */
    public String shanyanSecret;
}
