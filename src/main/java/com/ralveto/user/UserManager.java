package com.ralveto.user;

import android.content.Context;
import android.text.TextUtils;

import com.ralveto.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the accounts saved on this device and the current one. Users are written to a
 * {@link UserStore} of the current app once a Context is known ({@link #loadUsers(Context)}).
 */
public class UserManager {
	private static UserManager instance;

	Context context;
	List<UserInfo> users = new ArrayList<UserInfo>();
	private UserInfo currentUser;
	private String loadedAppId;
	/** set by onLogin: the next user made current is the logged-in one */
	private boolean loginPending;

	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}
		return instance;
	}

	/** Reads the saved users of the current app and keeps the Context for saving. */
	public void loadUsers(Context context) {
		// Keeps the application context when there is one, so no Activity is held.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		ensureLoaded();
	}

	/** Once a Context is known, adds the users stored for the current app (AppConfig.appId). */
	private void ensureLoaded() {
		String appId = String.valueOf(AppConfig.appId);
		// Loads once per app id; a changed AppConfig.appId reloads on the next call.
		if (context == null || appId.equals(loadedAppId)) {
			return;
		}
		// Only on a switch between apps, not on the first load.
		if (loadedAppId != null) {
			// another app: its users are not this app's
			users = new ArrayList<UserInfo>();
			currentUser = null;
		}
		loadedAppId = appId;
		UserStore store = new UserStore(appId);
		List<UserInfo> saved = store.load(context);
		// Walking backwards with add(0) puts the saved users, in their saved order, before users
		// added before a Context was known. A user already present by uid or name is skipped.
		for (int i = saved.size() - 1; i >= 0; i--) {
			UserInfo user = saved.get(i);
			if (find(user.uid, user.userName) == null) {
				users.add(0, user);
			}
		}
		if (currentUser == null) {
			// The saved key is a uid or, when that is empty, a name; find also matches it as a
			// name.
			currentUser = find(store.loadCurrent(context), null);
		}
		// Writes back, so users made before loading are saved too.
		storeUsers();
	}

	/** The current user; a user without uid when there is none. */
	public UserInfo getCurrentUser() {
		ensureLoaded();
		// Never null; callers check isValidUser.
		return currentUser != null ? currentUser : new UserInfo();
	}

	public boolean isValidUser(UserInfo user) {
		return user != null && !TextUtils.isEmpty(user.uid);
	}

	public boolean isGuestUser(UserInfo user) {
		return user != null && user.userType == 1;
	}

	public boolean isRegisteredUser(UserInfo user) {
		return user != null && user.registered;
	}

	/** Whether the visitor must still bind a phone. */
	public boolean needBind(String uid) {
		return AppConfig.bund_mobile;
	}

	public void onLogin() {
		loginPending = true;
	}

	public void setCurrentUid(String uid) {
		ensureLoaded();
		UserInfo user = find(uid, null);
		if (user != null) {
			user.userType = AppConfig.userType;
			setCurrent(user);
		}
	}

	/** Account data of a login result. */
	public void saveUser(UserInfo data) {
		ensureLoaded();
		if (data == null) {
			if (currentUser != null) {
				setCurrent(currentUser);
			}
			return;
		}
		// Merges into the saved user; empty fields of data keep the saved values.
		UserInfo user = find(data.uid, data.userName);
		if (user == null) {
			user = data;
		} else {
			if (!TextUtils.isEmpty(data.uid)) user.uid = data.uid;
			if (!TextUtils.isEmpty(data.userName)) user.userName = data.userName;
			if (!TextUtils.isEmpty(data.secret)) user.secret = data.secret;
		}
		// An empty token falls back to AppConfig.token.
		user.token = TextUtils.isEmpty(data.token) ? AppConfig.token : data.token;
		user.userType = AppConfig.userType;
		setCurrent(user);
	}

	public void saveUser(String uid) {
		ensureLoaded();
		UserInfo user = find(uid, null);
		if (user == null) {
			user = new UserInfo();
			user.uid = uid;
		}
		setCurrent(user);
	}

	/** A user registered or logged in with name and password. */
	public void saveUser(String userName, String password) {
		saveUser(userName, password, null);
	}

	public void saveUser(String account, String secret, String uid) {
		ensureLoaded();
		UserInfo user = find(uid, account);
		if (user == null) {
			user = new UserInfo();
		}
		if (!TextUtils.isEmpty(uid)) user.uid = uid;
		user.userName = account;
		user.secret = secret;
		setCurrent(user);
	}

	private void setCurrent(UserInfo user) {
		// Remove, then add, moves the user to the end: the list runs oldest first and newest last.
		users.remove(user);
		users.add(user);
		user.ctime = System.currentTimeMillis();
		// The first user made current after onLogin is marked logged in. Otherwise, switching
		// users clears the previous user's flag.
		if (loginPending) {
			user.logined = true;
			loginPending = false;
		} else if (currentUser != null && currentUser != user) {
			currentUser.logined = false;
		}
		currentUser = user;
		storeUsers();
	}

	/** the saved user with this uid, else with this account name */
	private UserInfo find(String uid, String account) {
		for (UserInfo user : users) {
			if (!TextUtils.isEmpty(uid) && uid.equals(user.uid)) {
				return user;
			}
		}
		for (UserInfo user : users) {
			if (!TextUtils.isEmpty(account) && account.equals(user.userName)) {
				return user;
			}
		}
		// Last attempt: a uid that was stored as a user name.
		if (!TextUtils.isEmpty(uid)) {
			for (UserInfo user : users) {
				if (uid.equals(user.userName)) {
					return user;
				}
			}
		}
		return null;
	}

	void storeUsers() {
		if (context != null && loadedAppId != null) {
			// Saves the uid, or the name when the uid is empty.
			String current = currentUser == null ? null
					: !TextUtils.isEmpty(currentUser.uid) ? currentUser.uid : currentUser.userName;
			new UserStore(loadedAppId).save(context, users, current);
		}
	}
}
