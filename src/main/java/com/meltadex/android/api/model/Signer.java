/*
 * Holds one signer of a document, with an email, a WAITING or SIGNED status, a signed time and a
 * role ID, and passes it between Android components as a Parcelable. The parcel constructor and
 * writeToParcel share one field order, and CREATOR calls that constructor to rebuild instances.
 * Equality and hashing use only email and role ID, so two records for the same person and role
 * match even when status or signed time differ.
 */
package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Signer implements Parcelable {

    public enum SignerStatus {
        WAITING, SIGNED
    }

    private String mEmail;
    private SignerStatus mStatus;
    private long mSignedTime;
    private String roleId;


    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public Signer() {
    }

    /**
     * Leaves roleId null; callers set it afterwards with setRoleId when they need it.
     */
    public Signer(String email, SignerStatus status, long signedTime) {
        setEmail(email);
        setStatus(status);
        setSignedTime(signedTime);
    }

    public long getSignedTime() {
        return mSignedTime;
    }

    public void setSignedTime(long signedTime) {
        mSignedTime = signedTime;
    }

    public SignerStatus getStatus() {
        return mStatus;
    }

    public void setStatus(SignerStatus status) {
        mStatus = status;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: email, signed time, status, then
     * role ID.
     * Changing one side without the other misreads the parcel.
     */
    public Signer(Parcel in) {
        mEmail = in.readString();
        mSignedTime = in.readLong();
        // The enum travels as a Serializable, so this cast relies on writeToParcel having written
        // a SignerStatus in this position.
        mStatus = (SignerStatus) in.readSerializable();
        roleId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEmail);
        dest.writeLong(mSignedTime);
        dest.writeSerializable(mStatus);
        dest.writeString(roleId);
    }

    public static final Parcelable.Creator<Signer> CREATOR = new Parcelable.Creator<Signer>() {

        @Override
        public Signer createFromParcel(Parcel in) {
            return new Signer(in);
        }

        @Override
        public Signer[] newArray(int size) {
            return new Signer[size];
        }
    };

    @Override
    public String toString() {
        return "Signer [mEmail=" + mEmail + ", mStatus=" + mStatus + ", mSignedTime=" + mSignedTime + "]";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Signer signer = (Signer) o;

        if (mEmail != null ? !mEmail.equals(signer.mEmail) : signer.mEmail != null) return false;
        return !(roleId != null ? !roleId.equals(signer.roleId) : signer.roleId != null);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals checks, with null mapped to 0, so equal signers
        // always hash alike; for example, a null email and a null role give 31 * 0 + 0 = 0.
        int result = mEmail != null ? mEmail.hashCode() : 0;
        result = 31 * result + (roleId != null ? roleId.hashCode() : 0);
        return result;
    }
}
