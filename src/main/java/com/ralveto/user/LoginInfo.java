package com.ralveto.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the game passes to login; travels to the login screen as extra "sj_login_info".
 */
public class LoginInfo implements Parcelable {
	private int appid;
	private String appkey;
	private String agent;
	private String server_id;
	private String oritation;

	public LoginInfo() {
	}

	/**
	 * Must read fields in the same order writeToParcel writes them: appid, appkey, agent,
	 * server_id, oritation.
	 */
	protected LoginInfo(Parcel in) {
		appid = in.readInt();
		appkey = in.readString();
		agent = in.readString();
		server_id = in.readString();
		oritation = in.readString();
	}

	public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
		@Override
		public LoginInfo createFromParcel(Parcel in) {
			return new LoginInfo(in);
		}

		@Override
		public LoginInfo[] newArray(int size) {
			return new LoginInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match LoginInfo(Parcel), or fields arrive shifted.
		dest.writeInt(appid);
		dest.writeString(appkey);
		dest.writeString(agent);
		dest.writeString(server_id);
		dest.writeString(oritation);
	}

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public void setOritation(String oritation) {
		this.oritation = oritation;
	}
}
