package com.ralveto.module.recovery;

/**
 * The call button of the contact page was tapped.
 */
public interface CallPhoneListener {

    /**
     * RecoveryFragment puts number after "tel:" as it is, with no cleanup.
     */
    void onCallPhone(String number);
}
