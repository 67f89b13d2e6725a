package com.ralveto.remote.bean;

/**
 * A voucher, as the pay pages list them.
 */
public class Coupon {
    private String id;
    private String name;
    private String description;
    /** yuan */
    private float price;
    /** yuan the payment must reach */
    private float minAmount;
    /** epoch seconds */
    private String startTime;
    /**
     * Epoch seconds, like startTime; both are text, not numbers.
     */
    private String endTime;
    /** 1 usable, 2 used, 3 in use, 4 expired */
    private int status;
    /** comma list, null for every game */
    private String appIds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * A float, so a price like 19.9 is held only approximately.
     */
    public float getPrice() {
        return price;
    }

    public float getMinAmount() {
        return minAmount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Reads 0, none of the listed states, when the answer leaves it out.
     */
    public int getStatus() {
        return status;
    }

    public String getAppIds() {
        return appIds;
    }
}
