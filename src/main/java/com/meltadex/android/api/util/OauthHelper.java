/*
 * Gets and refreshes OAuth tokens through an API client built with basic auth. A token comes
 * either from signing up a new user or from logging in with the password grant. Each operation has
 * an asynchronous form and a blocking form. The asynchronous form wraps the caller's callback so
 * calculateExpiresTime runs on the token before the caller sees it; the blocking form calls
 * calculateExpiresTime itself before returning. One shared instance is created lazily by
 * getInstance, and destroy clears it.
 */
package com.meltadex.android.api.util;

import android.content.Context;

import com.google.gson.JsonObject;
import com.meltadex.android.api.model.OauthToken;
import com.meltadex.android.api.server.ServerConfiguration;
import com.meltadex.android.api.server.MeltaDexApi;
import com.meltadex.android.api.server.MeltaDexApiProvider;
import com.meltadex.android.api.server.reqestmodel.BodyCreateUser;
import com.meltadex.android.api.server.reqestmodel.BodyVerifyEmail;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OauthHelper {
    private static OauthHelper sInstance;

    private MeltaDexApi mApiInstance;

    /**
     * The instance is built on the first call only, so the context passed to later calls is
     * ignored until destroy has cleared the instance.
     */
    public static OauthHelper getInstance(Context context) {
        if (sInstance == null)
            sInstance = new OauthHelper(context);

        return sInstance;
    }

    private OauthHelper(Context context) {
        mApiInstance = MeltaDexApiProvider.getBasicAuthApi(context);
    }

    /**
     * This method will clean up the existing instance - especially important using it as a singleton
     */
    public static void destroy() {
        // After this, the next getInstance call builds a new helper and a new API client from
        // whatever context it is given.
        sInstance = null;
    }

    public void sendVerificationEmail(String emailAddress, Callback<JsonObject> callback){
        BodyVerifyEmail bodyVerifyEmail = new BodyVerifyEmail(emailAddress);
        mApiInstance.verifyUserEmail(bodyVerifyEmail, callback);
    }

    /**
     * Fire-and-forget variant: no callback is given, and the result of the client call is not
     * used.
     */
    public void sendVerificationEmail(String emailAddress) {
            BodyVerifyEmail bodyVerifyEmail = new BodyVerifyEmail(emailAddress);
            mApiInstance.verifyUserEmail(bodyVerifyEmail);
    }

    public void getNewOauthToken(boolean isNewSignUp, String username, String password,
                                 Callback<OauthToken> callback) {
        // The wrapper computes the token's expiry time before the caller's callback sees the
        // token, for both the sign-up and the login branch.
        Callback<OauthToken> overrideCallback = getLocalCallback(callback);

        // When true, the user is created and the response is taken as the token, so signing up
        // also signs in. Otherwise the username and password are exchanged using the "password"
        // grant type.
        if(isNewSignUp){
            //Create new SignUp
            BodyCreateUser newUser= new BodyCreateUser();
            newUser.email = username;
            newUser.password = password;

            mApiInstance.createUser(ServerConfiguration.AUTH_HEADER_BASIC, newUser, overrideCallback);
        }
        else{
            //Do login
            mApiInstance.getNewOauthToken(
                    username,
                    password,
                    "password",
                    overrideCallback);
        }
    }


    public OauthToken getNewOauthToken(boolean isNewSignUp, String username, String password)
                                           throws RetrofitError{
        // Delegates with null first and last names.
        return getNewOauthToken(isNewSignUp, username, password, null, null);
    }

    public OauthToken getNewOauthToken(boolean isNewSignUp, String username, String password,
                                       String first_name, String last_name)
                                           throws RetrofitError{
        OauthToken newToken;
        if(isNewSignUp){
            //Create new SignUp
            BodyCreateUser newUser= new BodyCreateUser();
            newUser.email = username;
            newUser.password = password;
            newToken = mApiInstance.createUser(ServerConfiguration.AUTH_HEADER_BASIC, newUser);
        }
        else{
            //Do login
            newToken = mApiInstance.getNewOauthToken(
                    username,
                    password,
                    "password");
        }
        // Failures surface as a thrown RetrofitError, so this line runs only when a token came
        // back.
        newToken.calculateExpiresTime();
        return newToken;
    }

    public void refreshOauthToken(OauthToken token, Callback<OauthToken> callback) {
        Callback<OauthToken> overrideCallback =  getLocalCallback(callback);
        // Uses the stored refresh token with the "refresh_token" grant type.
        mApiInstance.refreshOauthToken(
                token.getRefreshToken(),
                "refresh_token",
                overrideCallback);
    }

    public OauthToken refreshOauthToken(OauthToken token) throws RetrofitError {
        OauthToken updatedToken = mApiInstance.refreshOauthToken(
                token.getRefreshToken(),
                "refresh_token");

        updatedToken.calculateExpiresTime();
        return updatedToken;
    }

    /**
     * Failures are forwarded unchanged. The wrapped callback is called directly, so it must not be
     * null.
     */
    private Callback<OauthToken> getLocalCallback(final Callback<OauthToken> callback){
        return new Callback<OauthToken>() {
            @Override
            public void success(OauthToken oauthToken, Response response) {
                oauthToken.calculateExpiresTime();
                callback.success(oauthToken, response);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        };
    }
}
