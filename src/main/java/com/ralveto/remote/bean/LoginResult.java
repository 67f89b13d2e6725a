package com.ralveto.remote.bean;

import com.ralveto.remote.net.response.ApiResponse;
import com.ralveto.user.UserInfo;

/**
 * Data of a login answer.
 */
public class LoginResult {
    private String uid;
    private String sign;
    private String userName;
    private String account;
    private String password;
    private String token;
    private String encryptToken;
    private String cidToken;
    /** 1 = visitor */
    private int userType;
    /** 1 = visitor */
    private int accountType;
    private String timestamp;
    /**
     * The getter is getIsValidate, not isValidate.
     */
    private boolean isValidate;
    private boolean bundMobile;
    private String userHint;
    private AuthInfo notice;
    private UserInfo accountData;
    private ExtraInfo extraInfo;
    private boolean needIdentify;
    /** set on this device, never sent */
    private transient String plainPassword;

    /** -1 = unknown */
    public int age = -1;
    public ValidateConfig validateConfig;
    /** below 0 no limit, 0 blocked, above 0 the highest amount */
    public int rechargeLimit = -1;
    public boolean countDownSwitch;
    public PopupTime popupTime;
    public boolean needSetPassword;
    public boolean passwordSafe;
    /** a second account logged in with this one */
    public ApiResponse<LoginResult> linkedResult;

    public String getUid() {
        return uid;
    }

    public String getSign() {
        return sign;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getEncryptToken() {
        return encryptToken;
    }

    public String getCidToken() {
        return cidToken;
    }

    public int getUserType() {
        return userType;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean getIsValidate() {
        return isValidate;
    }

    public boolean getBundMobile() {
        return bundMobile;
    }

    public String getUserHint() {
        return userHint;
    }

    public AuthInfo getNotice() {
        return notice;
    }

    public UserInfo getAccountData() {
        return accountData;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    /**
     * Named without "get", unlike the other getters.
     */
    public boolean needIdentify() {
        return needIdentify;
    }

    public String getPlainPassword() {
        return plainPassword;
    }

    public void setPlainPassword(String plainPassword) {
        this.plainPassword = plainPassword;
    }
}
