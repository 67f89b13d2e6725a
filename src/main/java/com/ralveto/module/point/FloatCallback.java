package com.ralveto.module.point;

/**
 * 浮点配置加载结果
 */
public interface FloatCallback {
    /**
     * Called on the loader's worker thread, not the UI thread.
     */
    void onSuccess();

    void onFailure();
}
