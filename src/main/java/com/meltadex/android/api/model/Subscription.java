/*
 * Carries a subscription record that Gson parses from JSON, with an ID, a subscription ID and two
 * long values, expired and created, and passes it between Android components as a Parcelable. The
 * FIELD_ constants give the JSON keys that the annotations bind to. Identity rests on mId alone,
 * since equals and hashCode both use only that field.
 */
package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Subscription implements Parcelable {

    /**
     * JSON key names; changing one changes which server field Gson reads into the matching member.
     */
    private static final String FIELD_ID = "id";
    private static final String FIELD_EXPIRED = "expired";
    private static final String FIELD_SUBSCRIPTION_ID = "subscription_id";
    private static final String FIELD_CREATED = "created";


    public enum subscriptionType{
        LevelOne,
        LevelTwo
    }

    @SerializedName(FIELD_ID)
    private String mId;

    @SerializedName(FIELD_EXPIRED)
    private long mExpired;

    @SerializedName(FIELD_SUBSCRIPTION_ID)
    private String mSubscriptionId;

    @SerializedName(FIELD_CREATED)
    private long mCreated;

    public Subscription() {
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
    }

    public void setExpired(long expired) {
        mExpired = expired;
    }

    public long getExpired() {
        return mExpired;
    }

    public void setSubscriptionId(String subscriptionId) {
        mSubscriptionId = subscriptionId;
    }

    public String getSubscriptionId() {
        return mSubscriptionId;
    }

    public void setCreated(long created) {
        mCreated = created;
    }

    public long getCreated() {
        return mCreated;
    }

    @Override
    public boolean equals(Object obj) {
        // Only IDs are compared; expiry, creation and subscription ID play no part, so records
        // with the same mId count as one entry in sets and maps.
        return obj instanceof Subscription && ((Subscription) obj).getId().equals(mId);
    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }

    /**
     * Reads id, expired, subscription ID and created in the same order that writeToParcel writes
     * them; reordering either side shifts every later value.
     */
    public Subscription(Parcel in) {
        mId = in.readString();
        mExpired = in.readLong();
        mSubscriptionId = in.readString();
        mCreated = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeLong(mExpired);
        dest.writeString(mSubscriptionId);
        dest.writeLong(mCreated);
    }

    public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
        @Override
        public Subscription createFromParcel(Parcel in) {
            return new Subscription(in);
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
