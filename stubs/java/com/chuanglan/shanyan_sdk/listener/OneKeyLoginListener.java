// Stand-in for the Chuanglan (Shanyan) one-key login SDK listener of the same name (vendor AAR, not
// on Maven Central). Codes: see OneKeyLoginManager.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
