package com.ralveto.remote;

/**
 * Another name of {@link ApiClient3}.
 */
public class UserApiClient extends ApiClient3 {

    /**
     * A separate instance, but ApiClient3 holds no state, so it behaves the same.
     */
    private static final UserApiClient INSTANCE = new UserApiClient();

    public static UserApiClient getInstance() {
        return INSTANCE;
    }
}
