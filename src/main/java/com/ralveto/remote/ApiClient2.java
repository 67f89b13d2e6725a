package com.ralveto.remote;

/**
 * Another name of {@link ApiClient3}.
 */
public class ApiClient2 extends ApiClient3 {

    /**
     * A separate instance, but ApiClient3 holds no state, so it behaves the same.
     */
    private static final ApiClient2 INSTANCE = new ApiClient2();

    public static ApiClient2 getInstance() {
        return INSTANCE;
    }
}
