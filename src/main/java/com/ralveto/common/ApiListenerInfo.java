package com.ralveto.common;

/**
 * Result listener the game hands to login, payment, identify and follow calls.
 */
public class ApiListenerInfo {
	/**
	 * Does nothing by default; the game overrides it to receive the result.
	 */
	public void onSuccess(Object obj) {
	}
}
