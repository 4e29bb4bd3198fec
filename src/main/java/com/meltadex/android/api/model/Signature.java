package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A signature placed on a document page: an Element whose data holds the signature image.
 */
public class Signature extends Element {

    public Signature() {
    }

    protected Signature(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Signature> CREATOR = new Parcelable.Creator<Signature>() {
        @Override
        public Signature createFromParcel(Parcel in) {
            return new Signature(in);
        }

        @Override
        public Signature[] newArray(int size) {
            return new Signature[size];
        }
    };

    /** A signature matches another signature with its id. */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Signature && getId() != null && getId().equals(((Signature) obj).getId());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
