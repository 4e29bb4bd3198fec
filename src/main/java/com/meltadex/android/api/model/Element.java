/*
 * Models one element placed on a document page, with an integer box (x, y, width, height) and a
 * page number, filled by Gson from JSON and passed between Android components as a Parcelable.
 * setRect and getRect convert that box to and from Android rectangles. matchesField uses getRect
 * to decide whether this element sits exactly on a Field: the element's runtime class must suit
 * the field's type, then the page and the rectangle must be equal. Identity rests on the string
 * id, and an element without an id equals only itself.
 */
package com.meltadex.android.api.model;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class Element implements Parcelable {

	private static final String FIELD_ID = "id";
	private static final String FIELD_HEIGHT = "height";
	private static final String FIELD_X = "x";
	private static final String FIELD_PAGE_NUMBER = "page_number";
	private static final String FIELD_WIDTH = "width";
	private static final String FIELD_SIGNATURE_REQUEST_ID = "signature_request_id";
	private static final String FIELD_CREATED = "created";
	private static final String FIELD_Y = "y";
	private static final String FIELD_USER_ID = "user_id";
	private static final String FIELD_EMAIL = "email";
	private static final String FIELD_DATA = "data";
	private static final String FIELD_FIELD_ID = "field_id";
	private static final String FIELD_CLIENT_TIMESTAMP = "client_timestamp";

	@SerializedName(FIELD_ID)
	private String mId;
	@SerializedName(FIELD_HEIGHT)
	private int mHeight;
	@SerializedName(FIELD_X)
	private int mX;
	@SerializedName(FIELD_PAGE_NUMBER)
	private int mPageNumber;
	@SerializedName(FIELD_WIDTH)
	private int mWidth;
	@SerializedName(FIELD_SIGNATURE_REQUEST_ID)
	private String mSignatureRequestId;
	@SerializedName(FIELD_CREATED)
	private long mCreated;
	@SerializedName(FIELD_Y)
	private int mY;
	@SerializedName(FIELD_USER_ID)
	private String mUserId;
	@SerializedName(FIELD_EMAIL)
	private String mEmail;
	@SerializedName(FIELD_DATA)
	private String mData;
	@SerializedName(FIELD_FIELD_ID)
	private String mFieldId;
	@SerializedName(FIELD_CLIENT_TIMESTAMP)
	private long mClientTimestamp;

	public Element() {}
	
	public void setId(String id){
		mId = id;
	}
	public String getId(){
		return mId;
	}
	public void setHeight(int height){
		mHeight = height;
	}
	public int getHeight(){
		return mHeight;
	}
	public void setX(int x){
		mX = x;
	}
	public int getX(){
		return mX;
	}
	public void setFieldId(String fieldId) {
		mFieldId = fieldId;
	}
	public String getFieldId() {
		return mFieldId;
	}
	public void setPageNumber(int pageNumber){
		mPageNumber = pageNumber;
	}
	public int getPageNumber(){
		return mPageNumber;
	}
	public void setWidth(int width){
		mWidth = width;
	}
	public int getWidth(){
		return mWidth;
	}
	public void setSignatureRequestId(String signatureRequestId){
		mSignatureRequestId = signatureRequestId;
	}
	public String getSignatureRequestId(){
		return mSignatureRequestId;
	}
	public void setCreated(long created){
		mCreated = created;
	}
	public long getCreated(){
		return mCreated;
	}
	public void setY(int y){
		mY = y;
	}
	public int getY(){
		return mY;
	}
	public void setUserId(String userId){
		mUserId = userId;
	}
	public String getUserId(){
		return mUserId;
	}
	public void setEmail(String email){
		mEmail = email;
	}
	public String getEmail(){
		return mEmail;
	}
	public String getData() {
		return mData;
	}
	public void setData(String data) {
		mData = data;
	}
	public long getClientTimestamp() {
		return mClientTimestamp;
	}
	public void setClientTimestamp(long clientTimestamp) {
		mClientTimestamp = clientTimestamp;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality holds for the same instance or another object of the same class with an equal
		// id; an element with an unset id equals only itself.
		return obj == this || (obj != null && obj.getClass() == getClass()
				&& mId != null && mId.equals(((Element) obj).getId()));
	}

	@Override
	public int hashCode() {
		// Falls back to the identity hash when the id is null, which matches equals, where such an
		// element equals only itself.
		return mId != null ? mId.hashCode() : super.hashCode();
	}
	/**
	 * The int casts truncate the float edges toward zero, and width and height are truncated on
	 * their own, so the right edge can shift. For example, left 10.7 and right 50.2 give x 10 and
	 * width 39, and getRect then reports right 49 rather than 50.
	 */
	public void setRect(RectF rect) {
		mX = (int) rect.left;
		mY = (int) rect.top;

		mWidth = (int) rect.width();
		mHeight = (int) rect.height();
	}

	/**
	 * Builds a new Rect on each call from the stored origin and size. For example, x 10, y 20,
	 * width 40 and height 20 give left 10, top 20, right 50 and bottom 40.
	 */
	public Rect getRect() {
		return new Rect(
				mX,
				mY,
				mX + mWidth,
				mY + mHeight
		);
	}

	/**
	 * Reads page and rect from field.getFieldAttributes() only after the types match, so those
	 * attributes must be set for any field whose type could match. An element that is not a Check,
	 * Text or Signature never matches.
	 */
	public boolean matchesField(Field field) {
		boolean retVal = false;

		FieldAttributes attrs = field.getFieldAttributes();

		// Pairs element kinds with field types: a Check matches CHECKBOX, a Text matches TEXT or
		// ENUMERATION, and a Signature matches SIGNATURE or INITIALS. RADIOBUTTON and UNKNOWN
		// fields never match.
		if(this instanceof Check) {
			retVal = field.getType() == Field.Type.CHECKBOX;
		} else if (this instanceof Text) {
			retVal = field.getType() == Field.Type.TEXT
					|| field.getType() == Field.Type.ENUMERATION;
		} else if (this instanceof Signature) {
			retVal = field.getType() == Field.Type.SIGNATURE
					|| field.getType() == Field.Type.INITIALS;
		}

		// only compare position when the type matches
		if(retVal) {
			// Rect.equals compares all four edges, so the field's box must coincide exactly with
			// the element's integer box; overlapping is not enough.
			retVal = attrs.getPageNumber() == mPageNumber &&
					 this.getRect().equals( attrs.getRect() );
		}

		return retVal;
	}

	/**
	 * Scans in the collection's iteration order and returns the first match, or null when nothing
	 * matches or the collection is empty.
	 */
	public Field matchesField(Collection<Field> fields) {
		for(Field f : fields) {
			if(this.matchesField(f)) return f;
		}
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
	 * one method without the other shifts every later read.
	 */
	protected Element(Parcel in) {
		mId = in.readString();
		mHeight = in.readInt();
		mX = in.readInt();
		mPageNumber = in.readInt();
		mWidth = in.readInt();
		mSignatureRequestId = in.readString();
		mCreated = in.readLong();
		mY = in.readInt();
		mUserId = in.readString();
		mEmail = in.readString();
		mData = in.readString();
		mFieldId = in.readString();
		mClientTimestamp = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mId);
		dest.writeInt(mHeight);
		dest.writeInt(mX);
		dest.writeInt(mPageNumber);
		dest.writeInt(mWidth);
		dest.writeString(mSignatureRequestId);
		dest.writeLong(mCreated);
		dest.writeInt(mY);
		dest.writeString(mUserId);
		dest.writeString(mEmail);
		dest.writeString(mData);
		dest.writeString(mFieldId);
		dest.writeLong(mClientTimestamp);
	}

	public static final Parcelable.Creator<Element> CREATOR = new Parcelable.Creator<Element>() {
		@Override
		public Element createFromParcel(Parcel in) {
			return new Element(in);
		}

		@Override
		public Element[] newArray(int size) {
			return new Element[size];
		}
	};

	@Override
	public String toString() {
		return "Element ["
				+ "mId=" + mId
				+ ", mHeight=" + mHeight
				+ ", mX=" + mX
				+ ", mPageNumber=" + mPageNumber
				+ ", mWidth=" + mWidth
				+ ", mSignatureRequestId="
				+ mSignatureRequestId
				+ ", mCreated=" + mCreated
				+ ", mY=" + mY
				+ ", mUserId=" + mUserId
				+ ", mEmail=" + mEmail
				+ ", mData=" + mData
				+ ", mFieldId=" + mFieldId + "]";
	}
}
