/*
 * Describes a text field as an Element subclass, adding font, size, line height, role, request and
 * template data, a type, and required and custom-option flags, all bound to JSON keys through Gson
 * annotations. Parceling builds on Element: writeToParcel lets the superclass write first and the
 * parcel constructor lets it read first, then both handle Text's own fields in one fixed order.
 * The booleans travel as ints, 1 for true and 0 for false.
 */
package com.meltadex.android.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Text extends Element {

    /**
     * Two public font size values; nothing in this class uses them.
     */
    public static final float FONT_SIZE_FILLED =  8.4f;
    public static final float FONT_SIZE_FILLED_SMALL =  7.0f;

    /**
     * Private JSON key names for the annotated fields below; editing one changes which server key
     * Gson maps to that field.
     */
    private static final String FIELD_FIELD_REQUEST_ID = "field_request_id";
    private static final String FIELD_FONT = "font";
    private static final String FIELD_ROLE_ID = "role_id";
    private static final String FIELD_ELEMENT_ID = "element_id";
    private static final String FIELD_LINE_HEIGHT = "line_height";
    private static final String FIELD_FULFILLER = "fulfiller";
    private static final String FIELD_ROLE = "role";
    private static final String FIELD_FIELD_REQUEST_CANCELED = "field_request_canceled";
    private static final String FIELD_TYPE = "type";
    private static final String FIELD_SIZE = "size";
    private static final String FIELD_ORIGINATOR = "originator";
    private static final String FIELD_TEMPLATE_FIELD_ID = "template_field_id";
    private static final String FIELD_REQUIRED = "required";
    private static final String FIELD_CUSTOM_DEFINED_OPTION = "custom_defined_option";

    @SerializedName(FIELD_FIELD_REQUEST_ID)
    private String mFieldRequestId;

    @SerializedName(FIELD_FONT)
    private String mFont;

    @SerializedName(FIELD_ROLE_ID)
    private String mRoleId;

    @SerializedName(FIELD_ELEMENT_ID)
    private String mElementId;

    /**
     * Stored as a double and parceled with writeDouble and readDouble, unlike the int size.
     */
    @SerializedName(FIELD_LINE_HEIGHT)
    private double mLineHeight;

    @SerializedName(FIELD_FULFILLER)
    private String mFulfiller;

    @SerializedName(FIELD_ROLE)
    private String mRole;

    @SerializedName(FIELD_FIELD_REQUEST_CANCELED)
    private String mFieldRequestCanceled;

    @SerializedName(FIELD_TYPE)
    private String mType;

    @SerializedName(FIELD_SIZE)
    private int mSize;

    @SerializedName(FIELD_ORIGINATOR)
    private String mOriginator;

    @SerializedName(FIELD_TEMPLATE_FIELD_ID)
    private String mTemplateFieldId;

    /**
     * These plain booleans have no initializer, so they stay false when the JSON lacks their key.
     */
    @SerializedName(FIELD_REQUIRED)
    private boolean mRequired;

    @SerializedName(FIELD_CUSTOM_DEFINED_OPTION)
    private boolean mCustomDefinedOption;

    public Text() {
    }

    public void setFieldRequestId(String fieldRequestId) {
        this.mFieldRequestId = fieldRequestId;
    }

    public String getFieldRequestId() {
        return mFieldRequestId;
    }

    public void setFont(String font) {
        mFont = font;
    }

    public String getFont() {
        return mFont;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public void setElementId(String elementId) {
        mElementId = elementId;
    }

    public String getElementId() {
        return mElementId;
    }

    public void setLineHeight(double lineHeight) {
        mLineHeight = lineHeight;
    }

    public double getLineHeight() {
        return mLineHeight;
    }

    public void setFulfiller(String fulfiller) {
        mFulfiller = fulfiller;
    }

    public String getFulfiller() {
        return mFulfiller;
    }

    public void setRole(String role) {
        mRole = role;
    }

    public String getRole() {
        return mRole;
    }

    public void setFieldRequestCanceled(String fieldRequestCanceled) {
        mFieldRequestCanceled = fieldRequestCanceled;
    }

    public String getFieldRequestCanceled() {
        return mFieldRequestCanceled;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setSize(int size) {
        mSize = size;
    }

    public int getSize() {
        return mSize;
    }

    public void setOriginator(String originator) {
        mOriginator = originator;
    }

    public String getOriginator() {
        return mOriginator;
    }

    public void setTemplateFieldId(String templateFieldId) {
        mTemplateFieldId = templateFieldId;
    }

    public String getTemplateFieldId() {
        return mTemplateFieldId;
    }

    public void setRequired(boolean required) {
        mRequired = required;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public void setCustomDefinedOption(boolean customDefinedOption) {
        mCustomDefinedOption = customDefinedOption;
    }

    public boolean getCustomDefinedOption() {
        return mCustomDefinedOption;
    }

    /**
     * Needs a parcel that a Text wrote, not a plain Element, because the extra fields are read
     * straight after Element's own.
     */
    public Text(Parcel in) {
        // Element's fields come first in the parcel, so the superclass constructor must consume
        // them before any Text field is read.
        super(in);
        mFieldRequestId = in.readString();
        mFont = in.readString();
        mRoleId = in.readString();
        mElementId = in.readString();
        mLineHeight = in.readDouble();
        mFulfiller = in.readString();
        mRole = in.readString();
        mFieldRequestCanceled = in.readString();
        mType = in.readString();
        mSize = in.readInt();
        mOriginator = in.readString();
        mTemplateFieldId = in.readString();
        // Any stored value other than 1 reads as false; writeToParcel only ever writes 1 or 0.
        mRequired = in.readInt() == 1;
        mCustomDefinedOption = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the superclass part first keeps the layout in step with Text(Parcel), which
        // calls super(in) before its own reads.
        super.writeToParcel(dest, flags);
        dest.writeString(mFieldRequestId);
        dest.writeString(mFont);
        dest.writeString(mRoleId);
        dest.writeString(mElementId);
        dest.writeDouble(mLineHeight);
        dest.writeString(mFulfiller);
        dest.writeString(mRole);
        dest.writeString(mFieldRequestCanceled);
        dest.writeString(mType);
        dest.writeInt(mSize);
        dest.writeString(mOriginator);
        dest.writeString(mTemplateFieldId);
        // Each flag goes out as 1 or 0 and comes back through the == 1 check in the parcel
        // constructor.
        dest.writeInt(mRequired ? 1 : 0);
        dest.writeInt(mCustomDefinedOption ? 1 : 0);
    }

    /**
     * Rebuilds a Text through its parcel constructor, so the Element part is read first; newArray
     * just allocates an array of nulls of the given size.
     */
    public static final Creator<Text> CREATOR = new Creator<Text>() {

        @Override
        public Text createFromParcel(Parcel in) {
            return new Text(in);
        }

        @Override
        public Text[] newArray(int size) {
            return new Text[size];
        }
    };

    @Override
    public String toString() {
        // Lists only Text's own fields; nothing from Element appears in the result.
        return "Text [mFieldRequestId=" + mFieldRequestId + ", mFont=" + mFont + ", mRoleId="
                + mRoleId + ", mElementId=" + mElementId + ", mLineHeight=" + mLineHeight + ", mFulfiller="
                + mFulfiller + ", mRole=" + mRole + ", mFieldRequestCanceled=" + mFieldRequestCanceled
                + ", mType=" + mType + ", mSize=" + mSize + ", mOriginator=" + mOriginator + ", mTemplateFieldId="
                + mTemplateFieldId + ", mRequired=" + mRequired + ", mFieldCustomDefinedOption=" + mCustomDefinedOption + "]";
    }

}
