package com.ralveto.common;

/**
 * Login result handed to the game's ApiListenerInfo.
 */
public class LoginMessageInfo {
	/**
	 * Plain holder: the String fields stay null and the ints stay 0 until set.
	 */
	private String result;
	private String message;
	private String uid;
	private String sign;
	private String userName;
	private String token;
	private int userType;
	private String timestamp;
	/**
	 * Defaults to 0 when never set, unlike AppConfig.age, which starts at -1 for unknown.
	 */
	private int age;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
