/*
 * Holds a signing request that Gson maps from JSON through the FIELD_ keys and that passes between
 * components as a Parcelable. equals and hashCode use only the id, and the request counts as
 * signed when it has a signature id. getStatus combines that signed state with the caller's
 * username and the request's originator and signer emails to choose a Document.Status.
 */
package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Request implements Parcelable {
	private static final String FIELD_ID = "id";
	private static final String FIELD_SIGNATURE_ID = "signature_id";
	private static final String FIELD_UNIQUE_ID = "unique_id";
	private static final String FIELD_SIGNER_EMAIL = "signer_email";
	private static final String FIELD_CANCELED = "canceled";
	private static final String FIELD_ORIGINATOR_EMAIL = "originator_email";
	private static final String FIELD_CREATED = "created";
	private static final String FIELD_USER_ID = "user_id";

	@SerializedName(FIELD_ID)
	private String mId;
	@SerializedName(FIELD_SIGNATURE_ID)
	private String mSignatureId;
	@SerializedName(FIELD_UNIQUE_ID)
	private String mUniqueId;
	@SerializedName(FIELD_SIGNER_EMAIL)
	private String mSignerEmail;
	@SerializedName(FIELD_CANCELED)
	private String mCanceled;
	@SerializedName(FIELD_ORIGINATOR_EMAIL)
	private String mOriginatorEmail;
	@SerializedName(FIELD_CREATED)
	private long mCreated;
	@SerializedName(FIELD_USER_ID)
	private String mUserId;

	public Request() {}

	public void setId(final String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

	public void setSignatureId(final String signatureId) {
		mSignatureId = signatureId;
	}

	public String getSignatureId() {
		return mSignatureId;
	}

	public void setUniqueId(final String uniqueId) {
		mUniqueId = uniqueId;
	}

	public String getUniqueId() {
		return mUniqueId;
	}

	public void setSignerEmail(final String signerEmail) {
		mSignerEmail = signerEmail;
	}

	public String getSignerEmail() {
		return mSignerEmail;
	}

	public void setCanceled(final String canceled) {
		mCanceled = canceled;
	}

	public String getCanceled() {
		return mCanceled;
	}

	public void setOriginatorEmail(final String originatorEmail) {
		mOriginatorEmail = originatorEmail;
	}

	public String getOriginatorEmail() {
		return mOriginatorEmail;
	}

	public void setCreated(final long created) {
		mCreated = created;
	}

	public long getCreated() {
		return mCreated;
	}

	public void setUserId(final String userId) {
		mUserId = userId;
	}

	public String getUserId() {
		return mUserId;
	}

	/**
	 * Equality and the hash both use only the id, so two requests with the same id are treated as
	 * the same request. A request with an unset id equals only itself.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof Request) {
			final Request r = (Request) obj;
			return mId != null && mId.equals(r.getId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return mId == null ? 0 : mId.hashCode();
	}

	/**
	 * Parcelable methods
	 */
	public Request(final Parcel in) {
		// Reads fields in the same order writeToParcel writes them; both methods must change
		// together whenever a field is added or moved.
		mId = in.readString();
		mSignatureId = in.readString();
		mUniqueId = in.readString();
		mSignerEmail = in.readString();
		mCanceled = in.readString();
		mOriginatorEmail = in.readString();
		mCreated = in.readLong();
		mUserId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mId);
		dest.writeString(mSignatureId);
		dest.writeString(mUniqueId);
		dest.writeString(mSignerEmail);
		dest.writeString(mCanceled);
		dest.writeString(mOriginatorEmail);
		dest.writeLong(mCreated);
		dest.writeString(mUserId);
	}

	/**
	 * Used by Android to recreate requests and request arrays from a Parcel through the Parcel
	 * constructor.
	 */
	public static final Creator<Request> CREATOR = new Creator<Request>() {
		@Override
		public Request createFromParcel(final Parcel parcel) {
			return new Request(parcel);
		}

		@Override
		public Request[] newArray(final int size) {
			return new Request[size];
		}
	};


	/**
	 * Checks whether the request has a signature id.
	 * @return true if request is signed otherwise false
	 */
	public boolean isSigned() {
		return mSignatureId != null;
	}

	/**
	 * Checks the originator first, so a user who is both originator and signer gets the
	 * originator's result. If unsigned, the originator gets WAITING_FOR_OTHERS and the signer gets
	 * WAITING_FOR_ME; if signed, either one gets SIGNED. Anyone else gets
	 * OTHER_OWNER_WAITING_FOR_OTHERS when unsigned and NONE when signed. The originator email must
	 * be non-null, and so must the signer email when the originator does not match, because equals
	 * is called on them.
	 */
	public Document.Status getStatus(final String myUsername) {
		if (mOriginatorEmail.equals(myUsername)) {
			return mSignatureId != null ? Document.Status.SIGNED : Document.Status.WAITING_FOR_OTHERS;
		} else if (mSignerEmail.equals(myUsername)) {
			return mSignatureId != null ? Document.Status.SIGNED : Document.Status.WAITING_FOR_ME;
		} else {
			return mSignatureId == null ? Document.Status.OTHER_OWNER_WAITING_FOR_OTHERS : Document.Status.NONE;
		}
	}

	@Override
	public String toString() {
		return "Request [mId=" + mId + ", mSignatureId=" + mSignatureId
				+ ", mUniqueId=" + mUniqueId + ", mSignerEmail=" + mSignerEmail
				+ ", mCanceled=" + mCanceled + ", mOriginatorEmail="
				+ mOriginatorEmail + ", mCreated=" + mCreated + ", mUserId="
				+ mUserId + "]";
	}
}
