package com.ralveto.common;

/**
 * Callback of the exit prompt; ExitSuccess and fail each receive a message.
 */
public interface ExitListener {
	/** msg is "exit" when the player confirmed */
	void ExitSuccess(String msg);

	void fail(String msg);
}
