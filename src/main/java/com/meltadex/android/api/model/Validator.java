package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A field validator of a document: a regular expression that a text field's value must match,
 * with the description shown as a hint and the message shown when the value does not match.
 */
public class Validator implements Parcelable {

    private static final String FIELD_ID = "id";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_REGEX_EXPRESSION = "regex_expression";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_ERROR_MESSAGE = "error_message";

    @SerializedName(FIELD_ID)
    private String mId;

    @SerializedName(FIELD_NAME)
    private String mName;

    @SerializedName(FIELD_REGEX_EXPRESSION)
    private String mRegexExpression;

    @SerializedName(FIELD_DESCRIPTION)
    private String mDescription;

    @SerializedName(FIELD_ERROR_MESSAGE)
    private String mErrorMessage;

    public Validator() {
    }

    /**
     * The validator of the list whose name equals the given one, or null (also for a null list).
     */
    public static Validator getValidator(List<Validator> validators, String name) {
        if (validators != null && name != null) {
            for (Validator validator : validators) {
                if (name.equals(validator.getName())) {
                    return validator;
                }
            }
        }
        return null;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getRegexExpression() {
        return mRegexExpression;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    protected Validator(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mRegexExpression = in.readString();
        mDescription = in.readString();
        mErrorMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mRegexExpression);
        dest.writeString(mDescription);
        dest.writeString(mErrorMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Validator> CREATOR = new Creator<Validator>() {
        @Override
        public Validator createFromParcel(Parcel in) {
            return new Validator(in);
        }

        @Override
        public Validator[] newArray(int size) {
            return new Validator[size];
        }
    };

    @Override
    public String toString() {
        return "Validator [mId=" + mId + ", mName=" + mName + ", mRegexExpression=" + mRegexExpression
                + ", mDescription=" + mDescription + ", mErrorMessage=" + mErrorMessage + "]";
    }
}
