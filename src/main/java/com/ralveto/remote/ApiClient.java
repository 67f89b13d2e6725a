package com.ralveto.remote;

/**
 * Another name of {@link ApiClient3}.
 */
public class ApiClient extends ApiClient3 {

    /**
     * A separate instance, but ApiClient3 holds no state, so it behaves the same.
     */
    private static final ApiClient INSTANCE = new ApiClient();

    public static ApiClient getInstance() {
        return INSTANCE;
    }
}
