package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A signer role of a document (e.g. "Signer 1"): its id, name and place in the signing order.
 */
public class Role implements Parcelable {

    private static final String FIELD_UNIQUE_ID = "unique_id";
    private static final String FIELD_SIGNING_ORDER = "signing_order";
    private static final String FIELD_NAME = "name";

    @SerializedName(FIELD_UNIQUE_ID)
    private String mUniqueId;

    @SerializedName(FIELD_SIGNING_ORDER)
    private int mSigningOrder;

    @SerializedName(FIELD_NAME)
    private String mName;

    public Role() {
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    public void setUniqueId(String uniqueId) {
        mUniqueId = uniqueId;
    }

    public int getSigningOrder() {
        return mSigningOrder;
    }

    public void setSigningOrder(int signingOrder) {
        mSigningOrder = signingOrder;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    protected Role(Parcel in) {
        mUniqueId = in.readString();
        mSigningOrder = in.readInt();
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUniqueId);
        dest.writeInt(mSigningOrder);
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Role> CREATOR = new Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel in) {
            return new Role(in);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };

    @Override
    public String toString() {
        return "Role [mUniqueId=" + mUniqueId + ", mSigningOrder=" + mSigningOrder + ", mName=" + mName + "]";
    }
}
