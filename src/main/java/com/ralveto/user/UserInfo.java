package com.ralveto.user;

/**
 * An account known on this device. Saved by {@link UserManager} (without the session flag
 * {@code logined}).
 */
public class UserInfo {
	public String uid;
	/** the account name used to log in */
	public String userName;
	/** password or token the account logs in with */
	public String secret;
	/** login token of the last session */
	public String token;
	/** 1 = visitor */
	public int userType;
	public boolean registered;
	public boolean switchAccount;
	/** time the user was saved, ms */
	public long ctime;
	/** logged in during this process */
	public transient boolean logined;

	public String getUid() {
		return uid;
	}

	public String getUserName() {
		return userName;
	}

	public String getSecret() {
		return secret;
	}

	/**
	 * Unlike the other setters, this one also writes every saved user through UserManager.
	 */
	public void setRegistered(boolean registered) {
		this.registered = registered;
		UserManager.getInstance().storeUsers();
	}

	public void setSwitchAccount(boolean switchAccount) {
		this.switchAccount = switchAccount;
	}
}
