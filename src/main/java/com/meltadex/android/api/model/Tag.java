package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A tag on a document: its type (a system tag set by the server, or one the user set) and its
 * name. Two tags are equal when type and name are; the app looks up the system tags TEMPLATE and
 * UNSUPPORTED that way.
 */
public class Tag implements Parcelable {

    public enum TagType {
        @SerializedName("system") SYSTEM,
        @SerializedName("user") USER
    }

    public enum TagName {
        @SerializedName("template") TEMPLATE,
        @SerializedName("unsupported") UNSUPPORTED
    }

    private static final String FIELD_TYPE = "type";
    private static final String FIELD_NAME = "name";

    @SerializedName(FIELD_TYPE)
    private TagType mType;

    @SerializedName(FIELD_NAME)
    private TagName mName;

    public Tag() {
    }

    public Tag(TagType type, TagName name) {
        mType = type;
        mName = name;
    }

    public TagType getType() {
        return mType;
    }

    public void setType(TagType type) {
        mType = type;
    }

    public TagName getName() {
        return mName;
    }

    public void setName(TagName name) {
        mName = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Tag)) return false;
        Tag other = (Tag) obj;
        return mType == other.mType && mName == other.mName;
    }

    @Override
    public int hashCode() {
        return 31 * (mType == null ? 0 : mType.hashCode()) + (mName == null ? 0 : mName.hashCode());
    }

    protected Tag(Parcel in) {
        mType = (TagType) in.readSerializable();
        mName = (TagName) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mType);
        dest.writeSerializable(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    @Override
    public String toString() {
        return "Tag [mType=" + mType + ", mName=" + mName + "]";
    }
}
