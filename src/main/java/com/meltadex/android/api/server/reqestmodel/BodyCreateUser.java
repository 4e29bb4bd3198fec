/*
 * Request body for creating a user account: the email, password, first name and last name go out
 * under the public field names, which serve as the JSON keys.
 */
package com.meltadex.android.api.server.reqestmodel;

public class BodyCreateUser {

    public String email;
    public String password;
    public String first_name;
    public String last_name;

    public BodyCreateUser() {}

    public BodyCreateUser(String email, String password, String first_name, String last_name) {
        this.email = email;
        this.password = password;
        this.first_name = first_name;
        this.last_name = last_name;
    }
}
