/*
 * Signs a user in or up, or restores a stored account, on a background thread, and returns one of
 * the RESULT_ codes. The constructor reads the credentials from the arguments and looks up any
 * stored controller for the username. loadInBackground works out which data is missing, and with a
 * password it adds the account and gets a token through createNewUser or logInExistingUser. A
 * failed result removes the account; a successful one refreshes the token, fetches the user, root
 * folder and server signature, then makes the account current. Each start reruns the whole
 * sequence.
 */
package com.meltadex.android.loader;

import android.content.Context;
import android.os.Bundle;
import androidx.loader.content.AsyncTaskLoader;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meltadex.android.MeltaDexApplication;
import com.meltadex.android.api.controller.AccountManager;
import com.meltadex.android.api.controller.ApiController;
import com.meltadex.android.api.model.Folder;
import com.meltadex.android.api.model.OauthToken;
import com.meltadex.android.api.model.SignatureElement;
import com.meltadex.android.api.model.User;
import com.meltadex.android.api.server.MeltaDexApiErrorContainer;
import com.meltadex.android.api.server.MeltaDexApiProvider;
import com.meltadex.android.api.util.OauthHelper;
import com.meltadex.android.util.signatureHelper;

import retrofit.RetrofitError;

public class UserLoader extends AsyncTaskLoader<Integer> {
    public static final String ARG_USERNAME = "ARG_USERNAME";
    public static final String ARG_PASSWORD = "ARG_PASSWORD";
    public static final String ARG_FIRST_NAME = "ARG_FIRST_NAME";
    public static final String ARG_LAST_NAME = "ARG_LAST_NAME";
    public static final String ARG_CREATE_ACCOUNT = "ARG_CREATE_ACCOUNT";
    /**
     * Everything went ok. No problems where encountered
     */
    public static final int RESULT_OK = -1;
    /**
     * Bad username/password combo
     */
    public static final int RESULT_BAD_CREDENTIALS = 2;
    /**
     * Could not connect to meltadex, is there a network problem?
     */
    public static final int RESULT_LOST_CONNECTION = 3;
    /**
     * All other unknown errors.
     */
    public static final int RESULT_UNKNOWN_ERROR = 4;
    /**
     * Current user needs to validate their email address.
     */
    public static final int RESULT_MUST_VALIDATE = 6;
    /**
     * New user needs to validate their email address
     */
    public static final int RESULT_NEW_USER_MUST_VALIDATE = 7;
    /**
     * Invalid email address.
     */
    public static final int RESULT_INVALID_EMAIL = 5;
    /**
     * Email belongs to a corporate account.
     */
    public static final int RESULT_EMAIL_BELONGS_TO_A_CORPORATE_ACCOUNT = 8;
    private static final String TAG = UserLoader.class.getSimpleName();
    private String mUsername, mPassword;
    private String mFirstName, mLastName;
    private boolean mCreateAccount;

    /**
     * Null when no account is stored for mUsername; loadInBackground replaces it after adding the
     * account.
     */
    private ApiController mApiController;

    public UserLoader(Context context, Bundle args) {
        super(context);
        // A null Bundle is read as empty, so every string is null and mCreateAccount is false,
        // which always ends in removeAccount because mUsername is null.
        if (args == null) {
            args = new Bundle();
        }
        mUsername = args.getString(ARG_USERNAME);
        mPassword = args.getString(ARG_PASSWORD);
        mFirstName = args.getString(ARG_FIRST_NAME);
        mLastName = args.getString(ARG_LAST_NAME);
        mCreateAccount = args.getBoolean(ARG_CREATE_ACCOUNT, false);
        mApiController = AccountManager.getInstance(context).getApiController(mUsername);
    }

    @Override
    public void deliverResult(Integer data) {
        // Only delegates; the result is not cached.
        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        // Nothing is kept between starts, so every start repeats the network calls of a sign-in.
        forceLoad();
    }

    @Override
    public Integer loadInBackground() {
        // With no password and no existing account the result stays RESULT_UNKNOWN_ERROR, so the
        // account for mUsername is removed and nothing is fetched.
        int result = RESULT_UNKNOWN_ERROR;

        boolean fetchUserData = false;
        boolean fetchRootFolder = false;

        //Let's determine what data this user is missing and collect it.
        if (mApiController != null) {
            // A stored account counts as success before any credentials are checked; the flags
            // record only what it lacks.
            result = RESULT_OK;
            if (mApiController.getUsername() == null || mApiController.getUser() == null) {
                fetchUserData = true;
            }
            if (mApiController.getRootFolder() == null) {
                fetchRootFolder = true;
            }
        }

        //A username and password means a fresh sign-in or sign-up, so add the account
        //and fetch everything for it again.
        if (mUsername != null && mPassword != null) {
            AccountManager.getInstance(getContext()).addAccount(mUsername);
            // Looked up again because the constructor may have found no controller for a username
            // that had no account yet.
            mApiController = AccountManager.getInstance(getContext()).getApiController(mUsername);
            fetchUserData = true;
            fetchRootFolder = true;

            if (mCreateAccount) {
                result = createNewUser();
            } else {
                result = logInExistingUser();
            }
        }

        // For example, wrong credentials give RESULT_BAD_CREDENTIALS, so the account for mUsername
        // is removed even if it was stored before this load; a stored account with no password
        // keeps RESULT_OK and takes the else branch.
        if (result != RESULT_OK || mApiController == null || mUsername == null) {
            //If we got a bad response at any point wipe out the crap we may have succeeded in adding.
            AccountManager.getInstance(getContext()).removeAccount(mUsername);
        } else {
            //Check if the current token needs to be refreshed.
            refreshTokenIfNeeded();

            //Get user data if we didn't get that initially.
            getUserDataIfNeeded(fetchUserData);

            //Get the root folder if we didn't get that initially.
            getRootFolderIfNeeded(fetchRootFolder);

            
            // Runs on every successful load, whatever the flags say; exceptions inside it are
            // swallowed, so it never changes the result.
            getServerSignatureIfNeeded();

            AccountManager.getInstance(getContext()).setCurrentAccount(mUsername);
        }

        return result;
    }

    /**
     * A token with an access token is stored and passed to the application; a null token or one
     * without an access token triggers a verification email and RESULT_NEW_USER_MUST_VALIDATE.
     */
    private int createNewUser() {
        int result = RESULT_OK;
        try {
            OauthToken token = OauthHelper.getInstance(getContext()).getNewOauthToken(true, mUsername, mPassword, mFirstName, mLastName);
            if (token != null && token.getAccessToken() != null) {
                mApiController.setToken(getContext(), token);
                ((MeltaDexApplication) (getContext().getApplicationContext())).backportToken();
            } else {
                sendVerificationEmail(mUsername);
                result = RESULT_NEW_USER_MUST_VALIDATE;
            }
        } catch (RetrofitError e) {
            // Kept when the body cannot be parsed, when its error list is empty, or when that list
            // is null, since the loop then throws inside the inner try.
            result = RESULT_LOST_CONNECTION;
            try {
                MeltaDexApiErrorContainer container = (MeltaDexApiErrorContainer) e.getBodyAs(MeltaDexApiErrorContainer.class);
                //Only the first reported error decides the result.
                for (MeltaDexApiErrorContainer.MeltaDexApiError error : container.errors) {

                    if (error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_EMAIL_BELONGS_TO_A_CORPORATE_ACCOUNT) {
                        result = RESULT_EMAIL_BELONGS_TO_A_CORPORATE_ACCOUNT;
                    } else if (error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_USER_EXISTS) {
                        // An existing user is signed in with the same credentials, so signing up
                        // with a known email acts as a sign-in and returns that sign-in's result.
                        result = logInExistingUser();
                    } else if (error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_UNVERIFIED_EMAIL) {
                        result = RESULT_MUST_VALIDATE;
                    } else if (error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_INVALID_EMAIL) {
                        result = RESULT_INVALID_EMAIL;
                    } else {
                        Log.e(TAG, "Sign in error occurred. code: " + error.code + " message: " + error.message);
                        result = RESULT_UNKNOWN_ERROR;
                    }
                    break;
                }
            } catch (RuntimeException t) {
                //Couldn't parse the error body, return RESULT_LOST_CONNECTION.
            }

        }
        return result;
    }

    private void sendVerificationEmail(String username) {
        OauthHelper.getInstance(getContext()).sendVerificationEmail(username);
    }

    /**
     * Returns RESULT_OK when a token is obtained and stored; on a RetrofitError the error body is
     * mapped to a result code.
     */
    private int logInExistingUser() {
        OauthToken newToken;
        int result = RESULT_OK;
        try {
            newToken = OauthHelper.getInstance(getContext()).getNewOauthToken(false, mUsername, mPassword);
            mApiController.setToken(getContext(), newToken);
            ((MeltaDexApplication) (getContext().getApplicationContext())).backportToken();
        } catch (RetrofitError e) {
            // Kept when no HTTP response was received, or when the body names no code handled
            // below.
            result = RESULT_LOST_CONNECTION;

            if (e != null && e.getResponse() != null) {
                JsonObject obj = (JsonObject) e.getBodyAs(JsonObject.class);
                if (obj == null) {
                    Log.e(TAG, "Sign in error occurred");
                    result = RESULT_UNKNOWN_ERROR;
                } else {
                    // Two body shapes are handled: an "errors" array parsed into a container, or a
                    // single "error" object parsed as one error.
                    if (obj.has("errors")) {
                        MeltaDexApiErrorContainer container = new Gson().fromJson(obj, MeltaDexApiErrorContainer.class);
                        //The first error with a known code decides the result.
                        for (MeltaDexApiErrorContainer.MeltaDexApiError error : container.errors) {
                            if (error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_INVALID_CREDENTIALS
                                    || error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_INVALID_CREDENTIALS2
                                    || error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_INVALID_COMPANY_CREDENTIALS
                                    || error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_EMAIL_BELONGS_TO_A_CORPORATE_ACCOUNT) {
                                // Unlike in createNewUser, a corporate-account email counts as bad
                                // credentials here.
                                result = RESULT_BAD_CREDENTIALS;
                                break;
                            } else if (error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_UNVERIFIED_EMAIL_ON_LOGIN_ATTEMPT) {
                                result = RESULT_MUST_VALIDATE;
                                break;
                            }
                        }
                    } else if (obj.has("error")){
                        MeltaDexApiErrorContainer.MeltaDexApiError error = new Gson().fromJson(obj, MeltaDexApiErrorContainer.MeltaDexApiError.class);
                        //new error body, same model...
                        if (error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_UNVERIFIED_EMAIL_ON_LOGIN_ATTEMPT) {
                            result = RESULT_MUST_VALIDATE;
                        } else if (error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_INVALID_CREDENTIALS
                                || error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_INVALID_CREDENTIALS2
                                || error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_INVALID_COMPANY_CREDENTIALS
                                || error.code == MeltaDexApiErrorContainer.MeltaDexApiError.CODE_EMAIL_BELONGS_TO_A_CORPORATE_ACCOUNT) {
                            // Any other code in a single-error body leaves RESULT_LOST_CONNECTION.
                            result = RESULT_BAD_CREDENTIALS;
                        }
                    } else {
                        Log.e(TAG, "Sign in error occurred. code: " + obj.toString());
                        result = RESULT_UNKNOWN_ERROR;
                    }
                }
            }

        }
        return result;
    }

    /**
     * A failed fetch is only logged; the sign-in still succeeds, and the root folder stays unset
     * for a later load to fetch.
     */
    private void getRootFolderIfNeeded(boolean needRootFolder) {
        //If we don't have a root folder (because this is a fresh account?) we should download it.
        if (needRootFolder) {
            try {
                Folder rootFolder = mApiController.getApi().getRootFolder();
                User user = mApiController.getApi().getUser();

                //Load team folder that contains any templates shared with the groups(team) that this user is part of.
                if (rootFolder != null && user.isOnTeam()) {
                    Folder sharedWithMe = mApiController.getApi().getSharedWithMe(user.getId());
                    // Team membership is checked here with isOnTeam, whereas RootFolderLoader
                    // checks that the team list is non-empty.
                    rootFolder.addFolder(sharedWithMe.getSubFolderByName("Team Templates"));
                }

                // Stored even when the server returned null, and
                // MeltaDexApiProvider.destroyInstances is called only after storing.
                mApiController.setRootFolder(rootFolder);
                MeltaDexApiProvider.destroyInstances();
            } catch (RetrofitError e) {
                Log.e(TAG, "Refreshing root folder", e);
            }
        }
    }

    private void getUserDataIfNeeded(boolean needUserData) {
        //We don't presently have a username on the account so we should get the account's data.
        if (needUserData) {
            try {
                User meltaDexUser = mApiController.getApi().getUser();
                mApiController.setUser(getContext(), meltaDexUser);
                // Called only after setUser succeeds; a failed fetch is logged and leaves the
                // result unchanged.
                MeltaDexApiProvider.destroyInstances();
            } catch (RetrofitError e) {
                Log.e(TAG, "Refreshing user data", e);
            }
        }
    }

    private void refreshTokenIfNeeded() {
        // Refreshes only when the controller reports it is due; the new token is stored and passed
        // to the application the same way as at sign-in.
        if (mApiController.shouldRefreshToken()) {
            try {
                OauthToken newToken = OauthHelper.getInstance(getContext()).refreshOauthToken(mApiController.getToken());
                mApiController.setToken(getContext(), newToken);
                ((MeltaDexApplication) (getContext().getApplicationContext())).backportToken();
            } catch (RetrofitError e) {
                //A failed refresh is ignored; the current token is kept.
            }
        }
    }

    private void getServerSignatureIfNeeded() {
        try {
            String username = mApiController.getUsername();
            boolean isNeedSaveToServer = signatureHelper.getSignatureStatus(getContext(),username);
            // The server copy is fetched only when the stored status asks for it and no recent
            // signature is saved locally, so an existing local signature is never overwritten.
            if (isNeedSaveToServer) {
                SignatureElement recentSignature = signatureHelper.getRecentSignature(getContext(), username);
                if (recentSignature == null) {
                    //Fetch the signature stored on the server
                    SignatureElement signatureElement = mApiController.getApi().getSignatureElement();
                    if (signatureElement != null && signatureElement.getData() != null) {
                        // Saved as an image, and only when the server signature has data.
                        signatureElement.setStoreType(SignatureElement.StoreType.IMAGE);
                        signatureHelper.putRecentSignature(signatureElement, getContext(), username);
                    }
                }
            }
        } catch (Exception e){
        }
    }
}
