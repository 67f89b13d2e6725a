package com.ralveto.module.init;

import android.content.Context;
import android.text.TextUtils;

import com.ralveto.analysis.AnalysisImpl;
import com.ralveto.analysis.utils.UmengUtils;
import com.ralveto.common.InitListener;
import com.ralveto.config.AppConfig;
import com.ralveto.controller.SjyxSDK;
import com.ralveto.remote.ApiClient3;
import com.ralveto.remote.bean.InitDao;
import com.ralveto.utils.AppUtils;
import com.ralveto.utils.PreferenceHelper;
import com.ralveto.utils.ShanyanManager;

import java.util.HashMap;
import java.util.List;

/**
 * Init: asks the server for the init config, keeps it in AppConfig, asks for the privacy consent
 * once when the config has a privacy policy, then tells the game.
 */
public class InitHelper {

    final Context context;
    final String agent;
    final InitListener listener;

    public InitHelper(Context context, String agent, InitListener listener) {
        this.context = context;
        this.agent = agent;
        this.listener = listener;
    }

    /**
     * The server answer arrives in InitSubscriber, which calls init(InitDao) or onInitFail.
     */
    public void init() {
        // Defaults come first so that "ver" and "pkgName" below are filled.
        setDefaults();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("agent", agent);
        params.put("ver", AppConfig.ver_id);
        params.put("pkgName", AppConfig.PKG_NAME);
        // InitHelper passes no token for this call.
        ApiClient3.getInstance().init(AppConfig.appId + "", AppConfig.appKey, params).subscribe(new InitSubscriber(this, AppConfig.appKey, null));
    }

    /**
     * setDefaults runs again here, so this also works when called with a config already at hand.
     */
    public void init(InitDao initDao) {
        setDefaults();
        AppConfig.show_health_tips = initDao.show_health_tips;
        // These fields keep their current value when the server sends none.
        if (initDao.AGREEMENT != null) AppConfig.AGREEMENT = initDao.AGREEMENT;
        if (initDao.PRIVACY != null) AppConfig.PRIVACY = initDao.PRIVACY;
        if (initDao.ICON != null) AppConfig.ICON = initDao.ICON;
        if (initDao.initMap != null) AppConfig.initMap = initDao.initMap;
        if (initDao.noticeConfigList != null) AppConfig.noticeConfigList = initDao.noticeConfigList;
        if (initDao.privacyItemsDao != null) AppConfig.privacyItemsDao = initDao.privacyItemsDao;
        // From here on, fields are overwritten even when the server sends null.
        AppConfig.customer = initDao.customer;
        AppConfig.payNotice = initDao.payNotice;
        AppConfig.followDao = initDao.followDao;
        AppConfig.downloadbox = initDao.downloadbox;
        AppConfig.downLoadBoxSetting = initDao.downLoadBoxSetting;
        AppConfig.qq = initDao.qq;
        AppConfig.phone = initDao.phone;
        AppConfig.giftImg = initDao.giftImg;
        AppConfig.getGiftImg = initDao.getGiftImg;
        AppConfig.prizeUrl = initDao.prizeUrl;
        AppConfig.pUrl = initDao.pUrl;
        AppConfig.gameOverUrl = initDao.gameOverUrl;
        AppConfig.myCardUrl = initDao.myCardUrl;
        AppConfig.useVoucher = initDao.useVoucher;
        AppConfig.getVoucherUrl = initDao.getVoucherUrl;
        AppConfig.installApp = initDao.installApp;
        AppConfig.oneKeyLogonOpen = initDao.oneKeyLogonOpen;
        // The levels that get their own level-up report.
        Object serverIds = AppConfig.initMap.get("serverIds");
        // A missing or non-list value keeps the ids from before. A list replaces them all, each as
        // a string, e.g. 12 becomes "12".
        if (serverIds instanceof List) {
            SjyxSDK.serverIds.clear();
            for (Object id : (List) serverIds) {
                SjyxSDK.serverIds.add(String.valueOf(id));
            }
        }
        if (AppConfig.oneKeyLogonOpen) {
            // The one-key login SDK is set up only when the server turns it on.
            ShanyanManager.getInstance().init(context, initDao.shanyanAppId, initDao.shanyanSecret);
        }
        // An empty PRIVACY skips the prompt. The stored consent means the prompt appears only
        // until it is agreed to once.
        if (!TextUtils.isEmpty(AppConfig.PRIVACY) && !isPrivacyAgreed()) {
            // Init goes on in onPrivacyAgreed; a refusal ends the app.
            SjyxSDK.getInstance().showPrivate();
            return;
        }
        onInitDone();
    }

    /**
     * The consent is stored first, so a later init skips the prompt.
     */
    public void onPrivacyAgreed() {
        // Stored as "1", the only value isPrivacyAgreed accepts.
        new PreferenceHelper(context).putString("account_file_name", "privacy_agreed", "1");
        AnalysisImpl.setPrivacyStatus(true);
        onInitDone();
    }

    /**
     * isInit stays unset, and the game hears only the message.
     */
    void onInitFail(String msg) {
        if (listener != null) {
            listener.fail(msg);
        }
    }

    private void setDefaults() {
        AppConfig.PKG_NAME = context.getPackageName();
        // An existing ver_id is kept. Otherwise agent is used, and an empty agent falls back to
        // the channel.
        if (TextUtils.isEmpty(AppConfig.ver_id)) {
            AppConfig.ver_id = TextUtils.isEmpty(agent) ? AppUtils.getChannel(context) : agent;
        }
    }

    private boolean isPrivacyAgreed() {
        return "1".equals(new PreferenceHelper(context).getString("account_file_name", "privacy_agreed"));
    }

    private void onInitDone() {
        // Set before the game hears of success, so the game can call into the SDK from Success.
        AppConfig.isInit = true;
        UmengUtils.analysis(UmengUtils.EVENT_TYPE.INIT_R, null);
        if (listener != null) {
            listener.Success("初始化成功");
        }
    }
}
