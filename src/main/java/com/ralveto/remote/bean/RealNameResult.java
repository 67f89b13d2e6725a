package com.ralveto.remote.bean;

import com.google.gson.JsonObject;

/**
 * Data of a real-name answer.
 */
public class RealNameResult {
    public int age;
    /** below 0 no limit, 0 blocked, above 0 the highest amount */
    public int rechargeLimit;
    /** play-time limit of a minor ("gameDuration" seconds), handed to AppInitializer */
    public JsonObject limitInfo;
}
