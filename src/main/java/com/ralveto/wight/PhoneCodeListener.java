package com.ralveto.wight;

public interface PhoneCodeListener {

    void onInputComplete(String code);

    void onInputChanged();
}
