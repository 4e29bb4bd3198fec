/*
 * Request body that carries a single email address under the key email for email verification.
 */
package com.meltadex.android.api.server.reqestmodel;

public class BodyVerifyEmail {
    public String email;

    public BodyVerifyEmail(){

    }
    public BodyVerifyEmail(String email){
        this.email = email;
    }
}
