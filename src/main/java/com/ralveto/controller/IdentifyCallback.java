package com.ralveto.controller;

/** Result of SjyxSDK.identifyAfterLogin. */
public interface IdentifyCallback {

    /**
     * success tells whether the identification went through. msg carries the text of the outcome.
     */
    void onResult(boolean success, String msg);
}
