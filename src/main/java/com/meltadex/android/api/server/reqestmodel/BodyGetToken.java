/*
 * Request body for an OAuth 2 password-grant token request: grant_type is fixed to "password" and
 * sent with the user name and password.
 */
package com.meltadex.android.api.server.reqestmodel;

public class BodyGetToken {
    private static final String VALUE_PASSWORD = "password";

    public BodyGetToken() {
    }

    public BodyGetToken(String UserName, String Password) {
        grant_type = VALUE_PASSWORD;
        username = UserName;
        password = Password;
    }

    public String grant_type;

    public String username;

    public String password;
}
