package com.ralveto.module.recovery;

/**
 * Requests of the phone page: an SMS code, then the password reset with that code.
 */
public interface RecoveryListener {

    /**
     * code is the SMS code sent after requestCode for the same phone.
     */
    void resetPassword(String userName, String phone, String code, String password);

    void requestCode(String userName, String phone);
}
