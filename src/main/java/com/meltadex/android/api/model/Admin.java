/*
 * Holds one admin record that Gson fills from JSON through the @SerializedName keys and that
 * Android passes between components as a Parcelable. Identity rests on the numeric id alone, so
 * equals and hashCode ignore every other field, and two records with the same id collapse to one
 * entry in a HashSet. The Parcel constructor and writeToParcel must keep the same field order and
 * encoding.
 */
package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Admin implements Parcelable {

	private static final String FIELD_ID = "id";
	private static final String FIELD_PRIMARY = "primary";
	private static final String FIELD_DOCUMENT_ACCESS = "document_access";
	private static final String FIELD_BILLING = "billing";
	private static final String FIELD_EMAIL = "email";
	private static final String FIELD_USER_ID = "user_id";
	
	@SerializedName(FIELD_ID)
	private long mId;
	@SerializedName(FIELD_PRIMARY)
	private boolean mPrimary;
	@SerializedName(FIELD_DOCUMENT_ACCESS)
	private int mDocumentAccess;
	@SerializedName(FIELD_BILLING)
	private int mBilling;
	@SerializedName(FIELD_EMAIL)
	private String mEmail;
	@SerializedName(FIELD_USER_ID)
	private int mUserId;
	
	public Admin() {}
	
	public void setId(long id){
		mId = id;
	}
	public long getId(){
		return mId;
	}
	public void setPrimary(boolean primary){
		mPrimary = primary;
	}
	public boolean isPrimary(){
		return mPrimary;
	}
	public void setDocumentAccess(int documentAccess){
		mDocumentAccess = documentAccess;
	}
	public int getDocumentAccess(){
		return mDocumentAccess;
	}
	public void setBilling(int billing){
		mBilling = billing;
	}
	public int getBilling(){
		return mBilling;
	}
	public void setEmail(String email){
		mEmail = email;
	}
	public String getEmail(){
		return mEmail;
	}
	public void setUserId(int userId){
		mUserId = userId;
	}
	public int getUserId(){
		return mUserId;
	}

	@Override
	public boolean equals(Object obj) {
		// The instanceof check makes null and other types unequal, while an instance of a subclass
		// with the same id still counts as equal.
		return obj instanceof Admin ? ((Admin) obj).getId() == mId : false;
	}

	@Override
	public int hashCode() {
		// Gives the same value as hashing the primitive id, so equal ids always give equal hashes;
		// for example, id 5 hashes to 5.
		return Long.valueOf(mId).hashCode();
	}

	public Admin(Parcel in) {
		mId = in.readLong();
		// The boolean travels as an int: writeToParcel sends 1 for true and 0 for false, and any
		// value other than 1 reads back as false.
		mPrimary = in.readInt() == 1;
		mDocumentAccess = in.readInt();
		mBilling = in.readInt();
		mEmail = in.readString();
		mUserId = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mId);
		dest.writeInt(mPrimary ? 1 : 0);
		dest.writeInt(mDocumentAccess);
		dest.writeInt(mBilling);
		dest.writeString(mEmail);
		dest.writeInt(mUserId);
	}

	public static final Parcelable.Creator<Admin> CREATOR
			= new Parcelable.Creator<Admin>() {
		public Admin createFromParcel(Parcel in) {
			return new Admin(in);
		}

		public Admin[] newArray(int size) {
			return new Admin[size];
		}
	};

	@Override
	public String toString() {
		return "id = " + mId + ", " +
			   "primary = " + mPrimary + ", " +
			   "documentAccess = " + mDocumentAccess + ", " +
			   "billing = " + mBilling + ", " +
			   "email = " + mEmail + ", " +
			   "userId = " + mUserId;
	}
}
