package com.ralveto.remote.bean;

/**
 * A way to pay.
 */
public class PayConfig {
    private String payType;
    private String typeName;
    /** key into AppConfig.ICON */
    private String iconKey;

    /**
     * This value is what createOrder takes as payType.
     */
    public String getPayType() {
        return payType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getIconKey() {
        return iconKey;
    }
}
