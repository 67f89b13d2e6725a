package com.ralveto.utils;

import com.ralveto.module.point.FloatViewManager;

/**
 * End of the play-time countdown. The limit dialog comes from AppInitializer's own timer, due at
 * the same moment; here the countdown panel is taken away.
 */
public class MyApplication {

    private static final MyApplication instance = new MyApplication();

    public static MyApplication getInstance() {
        return instance;
    }

    public void onCountDownFinish() {
        FloatViewManager.getInstance().hideCountDown(null);
    }
}
