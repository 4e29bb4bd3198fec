/*
 * Describes one field on a document, read by Gson from JSON and moved between Android components
 * as a Parcelable. Its type arrives as a JSON string mapped onto the Type enum. Its page,
 * rectangle and required flag sit in a nested FieldAttributes object, and radio-button entries sit
 * in a list. Identity rests on the string id. The Parcel constructor must mirror writeToParcel
 * field for field, including the nested parcelable and the typed list at the end.
 */
package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Field implements Parcelable {

	private static final String FIELD_TYPE = "type";
	private static final String FIELD_FIELD_REQUEST_ID = "field_request_id";
	private static final String FIELD_ID = "id";
	/**
	 * The JSON key "json_attributes" fills mFieldAttributes, and "radio" fills the radio-button
	 * list.
	 */
	private static final String FIELD_FIELD_ATTRIBUTES = "json_attributes";
	private static final String FIELD_RADIOBUTTON_ATTRIBUTES = "radio";
	private static final String FIELD_ORIGINATOR = "originator";
	private static final String FIELD_ROLE_ID = "role_id";
	private static final String FIELD_ELEMENT_ID = "element_id";
	private static final String FIELD_TEMPLATE_FIELD_ID = "template_field_id";
	private static final String FIELD_FULFILLER = "fulfiller";
	private static final String FIELD_FIELD_ID = "field_id";
	private static final String FIELD_ROLE = "role";
	private static final String FIELD_FIELD_REQUEST_CANCELED = "field_request_canceled";

	private static final String ENUM_VALUE_SIGNATURE = "signature";
	private static final String ENUM_VALUE_CHECKBOX = "checkbox";
	private static final String ENUM_VALUE_INITIALS = "initials";
	private static final String ENUM_VALUE_TEXT = "text";
	private static final String ENUM_VALUE_ENUMERATION = "enumeration";
	private static final String ENUM_VALUE_RADIOBUTTON = "radiobutton";

	public static enum Type {
		@SerializedName(ENUM_VALUE_SIGNATURE) SIGNATURE,
		@SerializedName(ENUM_VALUE_TEXT) TEXT,
		@SerializedName(ENUM_VALUE_CHECKBOX) CHECKBOX,
		@SerializedName(ENUM_VALUE_INITIALS) INITIALS,
		@SerializedName(ENUM_VALUE_ENUMERATION) ENUMERATION,
		@SerializedName(ENUM_VALUE_RADIOBUTTON) RADIOBUTTON,
		UNKNOWN
	}

	@SerializedName(FIELD_TYPE)
	private Type mType;
	@SerializedName(FIELD_FIELD_REQUEST_ID)
	private String mFieldRequestId;
	@SerializedName(FIELD_ID)
	private String mId;
	@SerializedName(FIELD_FIELD_ATTRIBUTES)
	private FieldAttributes mFieldAttributes;
	@SerializedName(FIELD_RADIOBUTTON_ATTRIBUTES)
	private List<RadioButtonAttributes> mRadioButtonAttributes;
	@SerializedName(FIELD_ORIGINATOR)
	private String mOriginator;
	@SerializedName(FIELD_ROLE_ID)
	private String mRoleId;
	@SerializedName(FIELD_ELEMENT_ID)
	private String mElementId;
	@SerializedName(FIELD_TEMPLATE_FIELD_ID)
	private String mTemplateFieldId;
	@SerializedName(FIELD_FULFILLER)
	private String mFulfiller;
	@SerializedName(FIELD_FIELD_ID)
	private String mFieldId;
	@SerializedName(FIELD_ROLE)
	private String mRole;
	@SerializedName(FIELD_FIELD_REQUEST_CANCELED)
	private String mFieldRequestCanceled;

	/**
	 * Starts with an empty radio list, so getRadioButtonAttributes returns a list rather than null
	 * on a newly built field.
	 */
	public Field() {
		init();
	}

	private void init() {
		if(mRadioButtonAttributes == null) {
			mRadioButtonAttributes = new ArrayList<RadioButtonAttributes>();
		}
	}

	public void setType(Type type){
		mType = type;
	}
	public Type getType(){
		// A null type, from a missing JSON key or a field never set, is reported as UNKNOWN, so
		// callers can switch on the result without a null check.
		return mType == null ? Type.UNKNOWN :  mType;
	}
	public void setFieldRequestId(String requestId){
		mFieldRequestId = requestId;
	}
	public String getFieldRequestId(){
		return mFieldRequestId;
	}
	public void setId(String id){
		mId = id;
	}
	public String getId(){
		return mId;
	}
	public void setFieldAttributes(FieldAttributes attributes){
		mFieldAttributes = attributes;
	}
	public FieldAttributes getFieldAttributes(){
		return mFieldAttributes;
	}
	public List<RadioButtonAttributes> getRadioButtonAttributes() {
		return mRadioButtonAttributes;
	}

	/**
	 * Stores the given list itself, not a copy, so later changes made by the caller show through;
	 * null is accepted and replaces the list.
	 */
	public void setFieldRadioButtonAttributes(List<RadioButtonAttributes> list) {
		mRadioButtonAttributes = list;
	}

	public void setOriginator(String originator){
		mOriginator = originator;
	}
	public String getOriginator(){
		return mOriginator;
	}
	public void setRoleId(String roleId){
		mRoleId = roleId;
	}
	public String getRoleId(){
		return mRoleId;
	}
	public void setElementId(String elementId){
		mElementId = elementId;
	}
	public String getElementId(){
		return mElementId;
	}
	public void setTemplateFieldId(String templateFieldId){
		mTemplateFieldId = templateFieldId;
	}
	public String getTemplateFieldId(){
		return mTemplateFieldId;
	}
	public void setFulfiller(String fulfiller){
		mFulfiller = fulfiller;
	}
	public String getFulfiller(){
		return mFulfiller;
	}
	public void setFieldId(String fieldId){
		mFieldId = fieldId;
	}
	public String getFieldId(){
		return mFieldId;
	}
	public void setRole(String role){
		mRole = role;
	}
	public String getRole(){
		return mRole;
	}
	public void setFieldRequestCanceled(String fieldRequestCanceled){
		mFieldRequestCanceled = fieldRequestCanceled;
	}
	public String getFieldRequestCanceled(){
		return mFieldRequestCanceled;
	}

	@Override
	public boolean equals(Object obj) {
		// Equal by id alone; a field with an unset id equals only itself.
		return obj == this || (obj instanceof Field ? 
				(mId != null && mId.equals(((Field) obj).getId())) : false);
	}

	@Override
	public int hashCode() {
		// An unset id hashes to zero.
		return mId == null ? 0 : mId.hashCode();
	}

	public Field(Parcel in) {
		// readSerializable restores the enum constant, or null when null was written; getType
		// still maps that null to UNKNOWN.
		mType = (Type) in.readSerializable();
		mFieldRequestId = in.readString();
		mId = in.readString();
		// Passing FieldAttributes' own class loader lets the nested object be rebuilt; it comes
		// back null when null was written.
		mFieldAttributes = (FieldAttributes) in
				.readParcelable(FieldAttributes.class.getClassLoader());
		mOriginator = in.readString();
		mRoleId = in.readString();
		mElementId = in.readString();
		mTemplateFieldId = in.readString();
		mFulfiller = in.readString();
		mFieldId = in.readString();
		mRole = in.readString();
		mFieldRequestCanceled = in.readString();

		// The radio list is read last because writeToParcel writes it last. It is rebuilt into a
		// fresh list, so an unparceled field never has a null list.
		List<RadioButtonAttributes> fields = new ArrayList<RadioButtonAttributes>();
		in.readTypedList(fields, RadioButtonAttributes.CREATOR);
		mRadioButtonAttributes = fields;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(mType);
		dest.writeString(mFieldRequestId);
		dest.writeString(mId);
		// writeParcelable records the class name ahead of the nested object, and readParcelable
		// uses that name to find its CREATOR.
		dest.writeParcelable(mFieldAttributes, flags);
		dest.writeString(mOriginator);
		dest.writeString(mRoleId);
		dest.writeString(mElementId);
		dest.writeString(mTemplateFieldId);
		dest.writeString(mFulfiller);
		dest.writeString(mFieldId);
		dest.writeString(mRole);
		dest.writeString(mFieldRequestCanceled);
		// A null radio list, as may follow Gson parsing, is written as an empty list.
		dest.writeTypedList(mRadioButtonAttributes == null ? new ArrayList<RadioButtonAttributes>()
				: new ArrayList<RadioButtonAttributes>(mRadioButtonAttributes));
	}

	public static final Parcelable.Creator<Field> CREATOR
			= new Parcelable.Creator<Field>() {
		@Override
		public Field createFromParcel(Parcel in) {
			return new Field(in);
		}

		@Override
		public Field[] newArray(int size) {
			return new Field[size];
		}
	};

	/**
	 * True as soon as an element id is set, whatever its value; no other field plays a part.
	 */
	public boolean isFulfilled() {
		return mElementId != null;
	}

	/**
	 * Delegates to the attributes, so mFieldAttributes must be set before this is called.
	 */
	public boolean isRequired() {
		return mFieldAttributes.isRequired();
	}

	@Override
	public String toString() {
		return "Field ["
				+ "mType=" + mType
				+ ", mFieldRequestId=" + mFieldRequestId
				+ ", mId=" + mId
				+ ", mFieldAttributes=" + mFieldAttributes
				+ ", mOriginator=" + mOriginator
				+ ", mRoleId=" + mRoleId
				+ ", mElementId=" + mElementId
				+ ", mTemplateFieldId=" + mTemplateFieldId
				+ ", mFulfiller=" + mFulfiller
				+ ", mFieldId=" + mFieldId
				+ ", mRole=" + mRole
				+ ", mFieldRequestCanceled=" + mFieldRequestCanceled
				+ "]";
	}
}
