package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A checkmark placed on a document page: an Element without further data.
 */
public class Check extends Element {

    public Check() {
    }

    protected Check(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Check> CREATOR = new Parcelable.Creator<Check>() {
        @Override
        public Check createFromParcel(Parcel in) {
            return new Check(in);
        }

        @Override
        public Check[] newArray(int size) {
            return new Check[size];
        }
    };

    /** A check matches another check with its id. */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Check && getId() != null && getId().equals(((Check) obj).getId());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
