package com.meltadex.android.api.server;

import java.util.List;

/**
 * Container representing an error response from the server
 */
public class MeltaDexApiErrorContainer {
    /**
     * Filled by JSON mapping from the errors array of a failed response; it may be null when the
     * body has no such array.
     */
    public List<MeltaDexApiError> errors;

    /**
     * Inner, not static, so it keeps a reference to its container; Gson can still fill it when it
     * is reached through the errors field.
     */
    public class MeltaDexApiError {
        // Invalid credentials
        public static final int CODE_INVALID_CREDENTIALS = 66362;
        // Email is invalid
        public static final int CODE_INVALID_EMAIL = 65562;
        // The user is already registered
        public static final int CODE_USER_EXISTS = 66330;
        // The e-mail belongs to a corporate account
        public static final int CODE_EMAIL_BELONGS_TO_A_CORPORATE_ACCOUNT = 66319;
        // The account being logged in to has not been verified yet
        public static final int CODE_UNVERIFIED_EMAIL_ON_LOGIN_ATTEMPT = 1545;
        // Incorrect email/password combination
        public static final int CODE_INVALID_CREDENTIALS2 = 826;
        // Invalid company credentials
        public static final int CODE_INVALID_COMPANY_CREDENTIALS = 65551;
        // Verification is required
        public static final int CODE_UNVERIFIED_EMAIL = 66396;
        // The account cannot perform the given action
        public static final int CODE_NOT_ALLOWED = 65610;
        // The resource does not exist
        public static final int CODE_RESOURCE_DOES_NOT_EXIST = 65611;

        /**
         * Compared with the CODE_ constants above; two different codes both mean bad login
         * details, so checks for either should test both.
         */
        public int code;
        public String message;
    }

}
