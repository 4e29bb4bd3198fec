/*
 * Holds one option of an enumeration, read by Gson from JSON and passed as a Parcelable, with
 * identity by string id. The nested comparator orders options by their value text.
 */
package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class EnumerationOption implements Parcelable {

	private static final String FIELD_ID = "id";
	private static final String FIELD_ENUMERATION_ID = "enumeration_id";
	private static final String FIELD_UPDATED = "updated";
	/**
	 * The JSON key "data" fills mValue, so the Java name and the wire name differ.
	 */
	private static final String FIELD_VALUE = "data";
	private static final String FIELD_CREATED = "created";
	
	@SerializedName(FIELD_ID)
	private String mId;
	@SerializedName(FIELD_ENUMERATION_ID)
	private String mEnumerationId;
	@SerializedName(FIELD_UPDATED)
	private long mUpdated;
	@SerializedName(FIELD_VALUE)
	private String mValue;
	@SerializedName(FIELD_CREATED)
	private long mCreated;

	public EnumerationOption() {}
	
	public void setId(String id){
		mId = id;
	}
	public String getId(){
		return mId;
	}
	public void setEnumerationId(String enumerationId){
		mEnumerationId = enumerationId;
	}
	public String getEnumerationId(){
		return mEnumerationId;
	}
	public void setUpdated(long updated){
		mUpdated = updated;
	}
	public long getUpdated(){
		return mUpdated;
	}
	public void setValue(String value){
		mValue = value;
	}
	public String getValue(){
		return mValue;
	}
	public void setCreated(long created){
		mCreated = created;
	}
	public long getCreated(){
		return mCreated;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality compares ids only; an option with an unset id equals only itself.
		return obj == this || (obj instanceof EnumerationOption ? 
				(mId != null && mId.equals(((EnumerationOption) obj).getId())) : false);
	}

	@Override
	public int hashCode() {
		// An unset id hashes to zero.
		return mId == null ? 0 : mId.hashCode();
	}

	/**
	 * Reads in the same order writeToParcel writes: id, enumeration id, updated, value, created. A
	 * change to one side must be mirrored in the other.
	 */
	public EnumerationOption(Parcel in) {
		mId = in.readString();
		mEnumerationId = in.readString();
		mUpdated = in.readLong();
		mValue = in.readString();
		mCreated = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeString(mEnumerationId);
		dest.writeLong(mUpdated);
		dest.writeString(mValue);
		dest.writeLong(mCreated);
	}

	/**
	 * Android uses this to rebuild options from a Parcel; newArray only allocates an empty array
	 * of the requested size.
	 */
	public static final Parcelable.Creator<EnumerationOption> CREATOR
			= new Parcelable.Creator<EnumerationOption>() {
		public EnumerationOption createFromParcel(Parcel in) {
			return new EnumerationOption(in);
		}

		public EnumerationOption[] newArray(int size) {
			return new EnumerationOption[size];
		}
	};

	@Override
	public String toString() {
		return "EnumerationOption ["
				+ "mId=" + mId
				+ ", mEnumerationId=" + mEnumerationId
				+ ", mUpdated=" + mUpdated
				+ ", mValue=" + mValue
				+ ", mCreated=" + mCreated + "]";
	}

	/**
	 * Sorts with String.compareTo on the values, which compares case-sensitively by UTF-16 code
	 * unit, so "Zebra" sorts before "apple". Both options need a non-null value.
	 */
	public static class EnumerationComparator implements Comparator<EnumerationOption> {
		@Override
		public int compare(EnumerationOption lhs, EnumerationOption rhs) {
			return lhs.getValue().compareTo(rhs.getValue());
		}
	}

}
