package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Describes OAuth session token.
 */
public class OauthToken implements Parcelable {
    private static final String FIELD_TOKEN_TYPE = "token_type";
    private static final String FIELD_REFRESH_TOKEN = "refresh_token";
    private static final String FIELD_ACCESS_TOKEN = "access_token";
    private static final String FIELD_SCOPE = "scope";
    private static final String FIELD_EXPIRES_IN = "expires_in";

    @SerializedName(FIELD_EXPIRES_IN)
    private long mExpiresIn;

    @SerializedName(FIELD_TOKEN_TYPE)
    private String mTokenType;

    @SerializedName(FIELD_ACCESS_TOKEN)
    private String mAccessToken;

    @SerializedName(FIELD_REFRESH_TOKEN)
    private String mRefreshToken;

    @SerializedName(FIELD_SCOPE)
    private String mScope;

    /**
     * Has no JSON annotation, so a Gson-built token holds 0 here until calculateExpiresTime or
     * setExpireTime runs.
     */
    private long mExpireTime;

    /**
     * Creator for this Android OS classes.
     */
    public static final Creator<OauthToken> CREATOR = new Creator<OauthToken>() {
        @Override
        public OauthToken createFromParcel(Parcel in) {
            return new OauthToken(in);
        }

        @Override
        public OauthToken[] newArray(int size) {
            return new OauthToken[size];
        }
    };

    /**
     * Default empty constructor.
     */
    public OauthToken() {

    }

    /**
     * Constructs the specific OAuth token instance, setups the internal attributes from the passed
     * arguments and calculates token expiration timestamp.
     *
     * @param expiresIn    amount of seconds this token expires in
     * @param tokenType    type of the token
     * @param accessToken  the access token value
     * @param refreshToken token to refresh this token on expiration
     * @param scope        the OAuth scope where the token may be used
     */
    public OauthToken(
            final long expiresIn,
            final String tokenType,
            final String accessToken,
            final String refreshToken,
            final String scope
    ) {
        mExpiresIn = expiresIn;
        mTokenType = tokenType;
        mAccessToken = accessToken;
        mRefreshToken = refreshToken;
        mScope = scope;

        // Converts seconds to milliseconds from the current time: expiresIn 3600 gives now plus
        // 3,600,000 ms.
        mExpireTime = System.currentTimeMillis() + (mExpiresIn * 1000);
    }


    /**
     * Returns token expiration time in seconds.
     *
     * @return long token expiration time in seconds
     */
    public long getExpiresIn() {
        return mExpiresIn;
    }

    /**
     * Updates the token expiration time in seconds.
     *
     * @param expiresIn token expiration time in seconds
     */
    public void setExpiresIn(long expiresIn) {
        // Setting the duration does not update the stored expire time; call calculateExpiresTime
        // afterwards.
        mExpiresIn = expiresIn;
    }

    /**
     * Returns the token type.
     *
     * @return {@link String}
     */
    public String getTokenType() {
        return mTokenType;
    }

    /**
     * Updates the token type.
     *
     * @param tokenType token type
     */
    public void setTokenType(String tokenType) {
        mTokenType = tokenType;
    }

    /**
     * Returns the value of the token.
     *
     * @return {@link String}
     */
    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Updates the value of the access token.
     *
     * @param accessToken access token update to
     */
    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    /**
     * Returns the refresh token value to update this token on expiration.
     *
     * @return {@link String}
     */
    public String getRefreshToken() {
        return mRefreshToken;
    }

    /**
     * Updates the refresh token value to update this token on expiration.
     *
     * @param refreshToken refresh token value
     */
    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    /**
     * Returns the OAuth scope for this token.
     *
     * @return {@link String}
     */
    public String getScope() {
        return mScope;
    }

    /**
     * Updates the OAuth scope for this token.
     *
     * @param scope OAuth scope
     */
    public void setScope(String scope) {
        mScope = scope;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The access and refresh token values are printed in full.
        sb.append("OauthToken [mExpiresIn=")
                .append(mExpiresIn)
                .append(", mTokenType=")
                .append(mTokenType)
                .append(", mAccessToken=")
                .append(mAccessToken)
                .append(", mRefreshToken=")
                .append(mRefreshToken)
                .append(", mScope=")
                .append(mScope)
                .append("]");
        return sb.toString();
    }

    /**
     * Rebuilds the internal token expiration timestamp from the current time and
     * {@link #getExpiresIn()}.
     */
    public void calculateExpiresTime() {
        // The expire time counts from the moment of this call, not from when the token was issued,
        // so a late call pushes the expiry later.
        mExpireTime = System.currentTimeMillis() + (mExpiresIn * 1000);
    }

    /**
     * Returns the token expiration time in milliseconds.
     *
     * @return long token expiration time in milliseconds
     */
    public long getExpireTime() {
        return mExpireTime;
    }

    /**
     * Sets the token expiration time in milliseconds.
     *
     * @param expTime long token expiration time in milliseconds
     */
    public void setExpireTime(long expTime) {
        mExpireTime = expTime;
    }

    ///////////////////// PARCELABLE ////////////////////

    /**
     * Constructor creates an instance from the passed {@link Parcel}.
     *
     * @param in {@link Parcel} to decode
     */
    private OauthToken(Parcel in) {
        // Reads fields in the order writeToParcel writes them, with the computed expire time last,
        // so it survives parcelling without being recalculated.
        mExpiresIn = in.readLong();
        mTokenType = in.readString();
        mAccessToken = in.readString();
        mRefreshToken = in.readString();
        mScope = in.readString();
        mExpireTime = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the private Parcel constructor.
        dest.writeLong(mExpiresIn);
        dest.writeString(mTokenType);
        dest.writeString(mAccessToken);
        dest.writeString(mRefreshToken);
        dest.writeString(mScope);
        dest.writeLong(mExpireTime);
    }
}
