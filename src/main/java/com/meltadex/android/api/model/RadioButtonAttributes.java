/*
 * Describes one button in a radio-button group: its id, page, integer position and size, checked
 * flag, value and creation time. Gson fills it from the FIELD_ keys, and it is copied across
 * components as a Parcelable. setRect and getRect convert between these integer fields and Android
 * rectangles. RadioButton uses getRect, getPageNumber and getValue when matching groups, and
 * isChecked when testing whether a group has a selection.
 */
package com.meltadex.android.api.model;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RadioButtonAttributes implements Parcelable {

    public static final String FIELD_JSON_ATTRIBUTES = "json_attributes";
    public static final String FIELD_RADIO_ID = "radio_id";
    public static final String FIELD_CREATED_TIME = "created";
    public static final String FIELD_CHECKED = "checked";
    public static final String FIELD_HEIGHT = "height";
    public static final String FIELD_X = "x";
    public static final String FIELD_Y = "y";
    public static final String FIELD_VALUE = "value";
    public static final String FIELD_WIDTH = "width";
    public static final String FIELD_PAGE_NUMBER = "page_number";

    @SerializedName(FIELD_RADIO_ID)
    private String mRadioId;

    @SerializedName(FIELD_HEIGHT)
    private int mHeight;

    @SerializedName(FIELD_X)
    private int mX;

    @SerializedName(FIELD_Y)
    private int mY;

    @SerializedName(FIELD_WIDTH)
    private int mWidth;

    @SerializedName(FIELD_CHECKED)
    private int mChecked;

    @SerializedName(FIELD_CREATED_TIME)
    private long mCreated;

    @SerializedName(FIELD_VALUE)
    private String mValue;

    @SerializedName(FIELD_PAGE_NUMBER)
    private int mPageNumber;

    /**
     * Has no SerializedName annotation and is not written to the Parcel, so a copy rebuilt through
     * CREATOR has this field null.
     */
    private String mFiledId;

    public RadioButtonAttributes() {
    }

    public void setFiledId(final String mFiledId){
        this.mFiledId=mFiledId;
    }

    public String getFiledId(){
        return mFiledId;
    }

    public void setRadioId(final String id){
        this.mRadioId=id;
    }

    public String getRadioId(){
        return mRadioId;
    }

    public void setPageNumber(final int pageNumber) {
        mPageNumber = pageNumber;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setX(int X) {
        mX = X;
    }

    public int getX() {
        return mX;
    }

    public void setY(int Y) {
        mY = Y;
    }

    public int getY() {
        return mY;
    }

    public void setWidth(int width){
        mWidth = width;
    }

    public int getWidth(){
        return mWidth;
    }

    public void setChecked(final int checked) {
        mChecked = checked;
    }

    /**
     * Returns the raw integer; RadioButton.isSelected treats only the value 1 as checked.
     */
    public int isChecked() {
        return mChecked;
    }

    public void setCreated(final long created) {
        mCreated = created;
    }

    public long getCreated() {
        return mCreated;
    }

    public void setValue(final String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }

    /**
     * Parcelable methods
     */
    public RadioButtonAttributes(final Parcel in) {
        // Read order must mirror writeToParcel exactly, including y being read before x at the
        // end.
        mRadioId = in.readString();
        mHeight = in.readInt();
        mCreated = in.readLong();
        mWidth = in.readInt();
        mValue = in.readString();
        mPageNumber = in.readInt();
        mChecked = in.readInt();
        mY = in.readInt();
        mX = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mRadioId);
        dest.writeInt(mHeight);
        dest.writeLong(mCreated);
        dest.writeInt(mWidth);
        dest.writeString(mValue);
        dest.writeInt(mPageNumber);
        dest.writeInt(mChecked);
        dest.writeInt(mY);
        dest.writeInt(mX);
    }

    /**
     * The casts truncate toward zero, so fractional edges are lost. For example, RectF(10.7, 5.2,
     * 30.9, 25.0) stores x 10, y 5, width 20 (from 20.2) and height 19 (from 19.8).
     */
    public void setRect(final RectF rect) {
        mX = (int) rect.left;
        mY = (int) rect.top;
        mWidth = (int) rect.width();
        mHeight = (int) rect.height();
    }

    /**
     * Builds a new Rect from the stored origin and size on every call. After the setRect example
     * above it returns (10, 5, 30, 24), not the original edges.
     */
    public Rect getRect(){
        return new Rect(mX, mY, mX + mWidth, mY + mHeight);
    }

    public static final Creator<RadioButtonAttributes> CREATOR = new Creator<RadioButtonAttributes>() {
        @Override
        public RadioButtonAttributes createFromParcel(final Parcel parcel) {
            return new RadioButtonAttributes(parcel);
        }

        @Override
        public RadioButtonAttributes[] newArray(final int size) {
            return new RadioButtonAttributes[size];
        }
    };
}
