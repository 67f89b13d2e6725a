package com.ralveto.common;

/**
 * Listener the game registers to hear of logouts and account switches.
 */
public class UserApiListenerInfo {
	/**
	 * Empty by default; the game overrides it to react to a logout.
	 */
	public void onLogout(Object msg) {
	}
}
