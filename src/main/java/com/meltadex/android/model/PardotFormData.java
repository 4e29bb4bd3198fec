package com.meltadex.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import retrofit.mime.FormUrlEncodedTypedOutput;

/**
 * The sign-up details that go to the marketing form handler when an account is created: the
 * kind of account chosen, e-mail, names, phone, company and job title, posted form-encoded.
 */
public class PardotFormData implements Parcelable {

    public enum AccountType {
        SOLO,
        TEAM,
        CORP
    }

    /**
     * The address of the marketing form handler. This build holds no such setting, so it is blank
     * and no form is posted.
     */
    private static final String FORM_HANDLER_URL = "";

    private final AccountType mAccountType;
    private final String mEmail;
    private final String mFirstName;
    private final String mLastName;
    private final String mPhone;
    private final String mCompany;
    private final String mJobTitle;

    public PardotFormData(AccountType accountType, String email, String firstName, String lastName,
                          String phone, String company, String jobTitle) {
        mAccountType = accountType;
        mEmail = email;
        mFirstName = firstName;
        mLastName = lastName;
        mPhone = phone;
        mCompany = company;
        mJobTitle = jobTitle;
    }

    public String getUrl() {
        return FORM_HANDLER_URL;
    }

    /** The form's fields, form-encoded; fields left empty are not sent. */
    public FormUrlEncodedTypedOutput getBody() {
        FormUrlEncodedTypedOutput body = new FormUrlEncodedTypedOutput();
        add(body, "account_type", mAccountType == null ? null : mAccountType.name().toLowerCase());
        add(body, "email", mEmail);
        add(body, "first_name", mFirstName);
        add(body, "last_name", mLastName);
        add(body, "phone", mPhone);
        add(body, "company", mCompany);
        add(body, "job_title", mJobTitle);
        return body;
    }

    private static void add(FormUrlEncodedTypedOutput body, String name, String value) {
        if (value != null && !value.isEmpty()) {
            body.addField(name, value);
        }
    }

    public AccountType getAccountType() {
        return mAccountType;
    }

    protected PardotFormData(Parcel in) {
        mAccountType = (AccountType) in.readSerializable();
        mEmail = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mPhone = in.readString();
        mCompany = in.readString();
        mJobTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(mAccountType);
        dest.writeString(mEmail);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mPhone);
        dest.writeString(mCompany);
        dest.writeString(mJobTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PardotFormData> CREATOR = new Creator<PardotFormData>() {
        @Override
        public PardotFormData createFromParcel(Parcel in) {
            return new PardotFormData(in);
        }

        @Override
        public PardotFormData[] newArray(int size) {
            return new PardotFormData[size];
        }
    };
}
