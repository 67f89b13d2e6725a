package com.ralveto.wight;

public interface DownloadCallback {

    void onFinish();
}
