package com.ralveto.wight;

public interface PrivateDialogListener {

    void onSucceed();

    void onFail();
}
