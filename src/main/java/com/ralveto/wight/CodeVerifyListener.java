package com.ralveto.wight;

public interface CodeVerifyListener {

    void onVerified();
}
