package com.ralveto.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts saved on this device for one app, kept as JSON in SharedPreferences.
 */
public class UserStore {
	private static final String PREFS_NAME = "sj_users";
	private final String appId;

	public UserStore(String appId) {
		this.appId = appId;
	}

	/** names of the saved accounts, most recent first */
	public String[] getAccounts() {
		Context context = UserManager.getInstance().context;
		// Reads the stored list when a Context is known, else the in-memory list.
		List<UserInfo> users = context != null ? load(context) : UserManager.getInstance().users;
		List<String> accounts = new ArrayList<String>();
		// Walks from the end, because the last entry is the latest; empty and repeated names are
		// dropped.
		for (int i = users.size() - 1; i >= 0; i--) {
			String name = users.get(i).userName;
			if (!TextUtils.isEmpty(name) && !accounts.contains(name)) {
				accounts.add(name);
			}
		}
		return accounts.toArray(new String[0]);
	}

	List<UserInfo> load(Context context) {
		// Keys carry the app id, so apps share one file but not accounts.
		String json = prefs(context).getString("users_" + appId, null);
		List<UserInfo> users = null;
		if (!TextUtils.isEmpty(json)) {
			users = new Gson().fromJson(json, new TypeToken<List<UserInfo>>() {
			}.getType());
		}
		// Never null: a missing, empty or JSON-null value gives an empty list.
		return users != null ? users : new ArrayList<UserInfo>();
	}

	String loadCurrent(Context context) {
		return prefs(context).getString("current_" + appId, null);
	}

	void save(Context context, List<UserInfo> users, String current) {
		// Both keys change in one edit; apply writes to disk asynchronously.
		prefs(context).edit()
				.putString("users_" + appId, new Gson().toJson(users))
				.putString("current_" + appId, current)
				.apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
