/*
 * Holds the identity details of a document (name, street, city, state, zip, a status, an
 * identified value and a retry flag), filled by Gson from the JSON keys in the constants. It moves
 * between Android components as a Parcelable, and writing and reading must keep one field order.
 * toString joins all nine values for debug output.
 */
package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Document identity information data model.
 */
public class Identity implements Parcelable {
    /**
     * The JSON keys mix cases ("Identified", "Status" and "OKToRetry" beside lower-case snake-case
     * keys), and Gson matches keys exactly, so changing a constant's case stops that value from
     * being filled.
     */
    private static final String FIELD_IDENTIFIED = "Identified";

    private static final String FIELD_CITY = "city";

    private static final String FIELD_STATUS = "Status";

    private static final String FIELD_FIRST_NAME = "first_name";

    private static final String FIELD_STREET = "street";

    private static final String FIELD_STATE = "state";

    private static final String FIELD_ZIP = "zip";

    private static final String FIELD_OK_TO_RETRY = "OKToRetry";

    private static final String FIELD_LAST_NAME = "last_name";

    /**
     * Stays false when the JSON has no OKToRetry key, since the field keeps its Java default.
     */
    @SerializedName(FIELD_OK_TO_RETRY)
    private boolean mOKToRetry;

    @SerializedName(FIELD_CITY)
    private String mCity;

    @SerializedName(FIELD_STATUS)
    private String mStatus;

    @SerializedName(FIELD_FIRST_NAME)
    private String mFirstName;

    @SerializedName(FIELD_STREET)
    private String mStreet;

    @SerializedName(FIELD_STATE)
    private String mState;

    /**
     * Kept as a String rather than a boolean, so whatever text arrives under "Identified" is
     * stored unchanged.
     */
    @SerializedName(FIELD_IDENTIFIED)
    private String mIdentified;

    @SerializedName(FIELD_ZIP)
    private String mZip;

    @SerializedName(FIELD_LAST_NAME)
    private String mLastName;

    /**
     * Creates an empty instance of the document identity.
     */
    public Identity() {

    }

    ///////////////////// GETTERS AND SETTERS ////////////////////

    public void setOKToRetry(boolean OKToRetry) {
        this.mOKToRetry = OKToRetry;
    }

    public boolean isOKToRetry() {
        return mOKToRetry;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getCity() {
        return mCity;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setStreet(String street) {
        this.mStreet = street;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public String getState() {
        return mState;
    }

    public void setIdentified(String identified) {
        this.mIdentified = identified;
    }

    public String getIdentified() {
        return mIdentified;
    }

    public void setZip(String zip) {
        this.mZip = zip;
    }

    public String getZip() {
        return mZip;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public String getLastName() {
        return mLastName;
    }

    ///////////////////// PARCELABLE ////////////////////

    /**
     * Creator for this Android OS classes.
     */
    public static final Creator<Identity> CREATOR = new Creator<Identity>() {
        @Override
        public Identity createFromParcel(Parcel in) {
            return new Identity(in);
        }

        @Override
        public Identity[] newArray(int size) {
            return new Identity[size];
        }
    };


    /**
     * Constructor creates an instance from the passed {@link Parcel}.
     *
     * @param in {@link Parcel} to decode
     */
    public Identity(Parcel in) {
        // Reads the retry flag first as an int, where only 1 means true, then the eight strings,
        // in the same order writeToParcel writes them; a mismatch in either method shifts every
        // later value.
        mOKToRetry = in.readInt() == 1;
        mCity = in.readString();
        mStatus = in.readString();
        mFirstName = in.readString();
        mStreet = in.readString();
        mState = in.readString();
        mIdentified = in.readString();
        mZip = in.readString();
        mLastName = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mOKToRetry ? 1 : 0);
        dest.writeString(mCity);
        dest.writeString(mStatus);
        dest.writeString(mFirstName);
        dest.writeString(mStreet);
        dest.writeString(mState);
        dest.writeString(mIdentified);
        dest.writeString(mZip);
        dest.writeString(mLastName);
    }

    @Override
    public String toString() {
        // Joins all nine fields as "name = value" pairs separated by commas, with no class name or
        // brackets; null strings appear as "null".
        final StringBuilder sb = new StringBuilder();
        sb.append("oKToRetry = ").append(mOKToRetry).append(", city = ").append(mCity)
                .append(", status = ").append(mStatus).append(", firstName = ")
                .append(mFirstName).append(", street = ").append(mStreet).append(", state = ")
                .append(mState).append(", identified = ").append(mIdentified)
                .append(", zip = ").append(mZip).append(", lastName = ")
                .append(mLastName);
        return sb.toString();
    }
}
