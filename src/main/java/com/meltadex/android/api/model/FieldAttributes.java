/*
 * Holds one form field's placement and settings, filled by Gson from the JSON keys named in the
 * constants, and passed between Android components as a Parcelable. Position and size are kept as
 * four ints (x, y, width, height) plus a page number. setRect fills these from a float screen
 * rectangle, and getRect rebuilds an integer Rect from them. Writing to and reading from a Parcel
 * follow one fixed field order, and both sides must stay in step.
 */
package com.meltadex.android.api.model;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Class defines the user field attributes.
 * <br> Notes:
 * <li>{@link #getRect()} returns the {@link Rect} built from the position and size of the field,</li>
 * <li>{@link #setRect(RectF)} keeps the {@code left}, {@code top}, width and height of the passed
 * {@link RectF} object, truncated to integers</li>
 */
public class FieldAttributes implements Parcelable {

    /**
     * Each constant is the JSON key Gson matches against the annotated field below, so the key
     * text, not the Java field name, decides which value lands in which field.
     */
    private static final String FIELD_HEIGHT = "height";

    private static final String FIELD_X = "x";

    private static final String FIELD_PAGE_NUMBER = "page_number";

    private static final String FIELD_WIDTH = "width";

    private static final String FIELD_LABEL = "label";

    private static final String FIELD_REQUIRED = "required";

    private static final String FIELD_Y = "y";

    private static final String FIELD_CUSTOM_DEFINED_OPTION = "custom_defined_option";

    private static final String FIELD_NAME = "name";
    private static final String FIELD_PREFILLED_TEXT = "prefilled_text";
    private static final String FIELD_VALIDATOR_ID = "validator_id";

    /**
     * Numeric fields whose key is absent from the JSON stay at 0, so a field sent without a size
     * gives an empty rectangle from getRect.
     */
    @SerializedName(FIELD_HEIGHT)
    private int mHeight;

    @SerializedName(FIELD_X)
    private int mX;

    @SerializedName(FIELD_PAGE_NUMBER)
    private int mPageNumber;

    @SerializedName(FIELD_WIDTH)
    private int mWidth;

    @SerializedName(FIELD_LABEL)
    private String mLabel;

    @SerializedName(FIELD_REQUIRED)
    private boolean mRequired;

    @SerializedName(FIELD_Y)
    private int mY;

    @SerializedName(FIELD_CUSTOM_DEFINED_OPTION)
    private boolean mCustomDefinedOption;

    @SerializedName(FIELD_NAME)
    private String mName;

    @SerializedName(FIELD_PREFILLED_TEXT)
    private String mPrefilledText;

    @SerializedName(FIELD_VALIDATOR_ID)
    private String mValidatorId;

    /**
     * Creates an empty instance of the field attributes.
     */
    public FieldAttributes() {
    }

    ///////////////////// GETTERS AND SETTERS ////////////////////

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setX(int X) {
        this.mX = X;
    }

    public int getX() {
        return mX;
    }

    public void setPageNumber(int pageNumber) {
        this.mPageNumber = pageNumber;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setPrefilledText(String prefilledText) {
        mPrefilledText = prefilledText;
    }

    public String getPrefilledText() {
        return mPrefilledText;
    }

    public void setRequired(boolean required) {
        this.mRequired = required;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public void setValidatorId(String id) {
        mValidatorId = id;
    }

    public String getValidatorId() {
        return mValidatorId;
    }

    public void setdCustomDefinedOption(boolean customDefinedOption) {
        this.mCustomDefinedOption = customDefinedOption;
    }

    public boolean getCustomDefinedOption() {
        return mCustomDefinedOption;
    }

    public void setY(int Y) {
        this.mY = Y;
    }

    public int getY() {
        return mY;
    }

    ///////////////////// PARCELABLE ////////////////////

    /**
     * Creator for this Android OS classes.
     */
    public static final Creator<FieldAttributes> CREATOR = new Creator<FieldAttributes>() {
        @Override
        public FieldAttributes createFromParcel(Parcel in) {
            return new FieldAttributes(in);
        }

        @Override
        public FieldAttributes[] newArray(int size) {
            return new FieldAttributes[size];
        }
    };


    /**
     * Constructor creates an instance from the passed {@link Parcel}.
     *
     * @param in {@link Parcel} to decode
     */
    public FieldAttributes(Parcel in) {
        // Reads values in exactly the order writeToParcel writes them: height, x, page, width,
        // label, required, y, custom option, name, prefilled text, validator id. Adding or moving
        // a field means changing both methods the same way, or every later value lands in the
        // wrong field.
        mHeight = in.readInt();
        mX = in.readInt();
        mPageNumber = in.readInt();
        mWidth = in.readInt();
        mLabel = in.readString();
        // Booleans travel as ints, and only 1 reads back as true, which matches the 1 or 0 that
        // writeToParcel writes.
        mRequired = in.readInt() == 1;
        mY = in.readInt();
        mCustomDefinedOption = in.readInt() == 1;
        mName = in.readString();
        mPrefilledText = in.readString();
        mValidatorId = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns no content flags because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mHeight);
        dest.writeInt(mX);
        dest.writeInt(mPageNumber);
        dest.writeInt(mWidth);
        dest.writeString(mLabel);
        dest.writeInt(mRequired ? 1 : 0);
        dest.writeInt(mY);
        dest.writeInt(mCustomDefinedOption ? 1 : 0);
        dest.writeString(mName);
        dest.writeString(mPrefilledText);
        dest.writeString(mValidatorId);
    }

    /////////////////////RECT ////////////////////

    /**
     * Setups the inner coordinates and size of the inner rectangle according to the given rect.
     *
     * @param rect {@link RectF} screen rectangle
     */
    public void setRect(RectF rect) {
        // The casts truncate toward zero and drop any fraction: a RectF with left 10.7, top 20.2,
        // right 50.9 and bottom 40.5 gives x 10 and y 20.
        mX = (int) rect.left;
        mY = (int) rect.top;

        // Width and height are truncated on their own rather than taken from truncated edges: in
        // the example above, 40.2 becomes 40 and 20.3 becomes 20, so getRect later ends at 50 and
        // 40.
        mWidth = (int) rect.width();
        mHeight = (int) rect.height();
    }

    /**
     * Rect for drawing on screen.
     *
     * @return {@link Rect} representing this field attributes
     */
    public Rect getRect() {
        // Right and bottom are rebuilt as x + width and y + height, so x 10, y 20, width 40 and
        // height 20 give Rect(10, 20, 50, 40); the page number plays no part.
        Rect fieldRect = new Rect(mX, mY, mX + mWidth, mY + mHeight);

        return fieldRect;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string; null strings print as "null".
        return "FieldAttributes [mHeight=" + mHeight + ", mX=" + mX + ", mPageNumber=" + mPageNumber
                + ", mWidth=" + mWidth + ", mLabel=" + mLabel + ", mRequired=" + mRequired + ", mY=" + mY + ", mFieldCustomDefinedOption"
                + "=" + mCustomDefinedOption + ", mPrefilled_Text=" + mPrefilledText + ", mValidatorId=" + mValidatorId + "]";
    }
}
