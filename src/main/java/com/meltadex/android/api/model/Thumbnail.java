package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The addresses of a document's first-page preview images in three sizes.
 */
public class Thumbnail implements Parcelable {

    private static final String FIELD_SMALL = "small";
    private static final String FIELD_MEDIUM = "medium";
    private static final String FIELD_LARGE = "large";

    @SerializedName(FIELD_SMALL)
    private String mSmall;

    @SerializedName(FIELD_MEDIUM)
    private String mMedium;

    @SerializedName(FIELD_LARGE)
    private String mLarge;

    public Thumbnail() {
    }

    public String getSmall() {
        return mSmall;
    }

    public void setSmall(String small) {
        mSmall = small;
    }

    public String getMedium() {
        return mMedium;
    }

    public void setMedium(String medium) {
        mMedium = medium;
    }

    public String getLarge() {
        return mLarge;
    }

    public void setLarge(String large) {
        mLarge = large;
    }

    protected Thumbnail(Parcel in) {
        mSmall = in.readString();
        mMedium = in.readString();
        mLarge = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSmall);
        dest.writeString(mMedium);
        dest.writeString(mLarge);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Thumbnail> CREATOR = new Creator<Thumbnail>() {
        @Override
        public Thumbnail createFromParcel(Parcel in) {
            return new Thumbnail(in);
        }

        @Override
        public Thumbnail[] newArray(int size) {
            return new Thumbnail[size];
        }
    };

    @Override
    public String toString() {
        return "Thumbnail [mSmall=" + mSmall + ", mMedium=" + mMedium + ", mLarge=" + mLarge + "]";
    }
}
