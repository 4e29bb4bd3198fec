package com.meltadex.android.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's saved signature as the server's /user/signature call returns it ("data": the image,
 * base64), with the way the app keeps it on the device.
 */
public class SignatureElement {

    /** How the device keeps the signature: as drawn ink strokes or as an image. */
    public enum StoreType {
        INK,
        IMAGE
    }

    @SerializedName("id")
    private String mId;

    @SerializedName("data")
    private String mData;

    @SerializedName("created")
    private long mCreated;

    @SerializedName("sn_android_store_type")
    private StoreType mStoreType;

    public SignatureElement() {
    }

    public String getId() {
        return mId;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public long getCreated() {
        return mCreated;
    }

    public StoreType getStoreType() {
        return mStoreType;
    }

    public void setStoreType(StoreType storeType) {
        mStoreType = storeType;
    }
}
