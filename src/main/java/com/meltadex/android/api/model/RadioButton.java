/*
 * Models a radio-button group field that Gson fills from the JSON keys in the FIELD_ constants and
 * that passes between Android components as a Parcelable. Each group holds a list of
 * RadioButtonAttributes, one per button. isSelected scans that list for a checked button, and
 * matchesField compares it with a Field's list. Matching wraps each button in a private Storage
 * record and sorts both sides with Storage's ordering: page, then value, then rectangle through
 * AscendWidThenHtComparator. The sorted lists are then compared pair by pair, so button order does
 * not change the result. equals and hashCode rest on the id alone.
 */
package com.meltadex.android.api.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RadioButton implements Parcelable {

	public static final String FIELD_TEMPLATE_FIELD_ID = "template_field_id";
	public static final String FIELD_FIELD_REQUEST_ID = "field_request_id";
	public static final String FIELD_FIELD_ID = "field_id";
	public static final String FIELD_ELEMENT_ID = "element_id";
	public static final String FIELD_ORIGINATOR = "originator";
	public static final String FIELD_FIELD_REQUEST_CANCELED = "field_request_canceled";
	public static final String FIELD_FULFILLER = "fulfiller";
	private static final String FIELD_EMAIL = "email";

	public static final String FIELD_NAME = "name";
	public static final String FIELD_FONT = "font";
	public static final String FIELD_STATUS = "status";
	public static final String FIELD_LINE_HEIGHT = "line_height";
	public static final String FIELD_SIZE = "size";
	public static final String FIELD_IS_PRINTED = "is_printed";
	public static final String FIELD_ROLE = "role";
	public static final String FIELD_PAGE_NUMBER = "page_number";
	public static final String FIELD_ROLE_ID = "role_id";
	public static final String FIELD_TYPE = "type";
	public static final String FIELD_SERVER_CREATED_TIMESTAMP = "server_created_timestamp";
	public static final String FIELD_CLIENT_TIMESTAMP = "client_timestamp";
	public static final String FIELD_ID = "id";
	public static final String FIELD_RADIOBUTTON_ATTRIBUTES = "radio";
	public static final String FIELD_X = "x";
	public static final String FIELD_Y = "y";
	
	
	@SerializedName(FIELD_NAME)
	private String mName;
	@SerializedName(FIELD_FONT)
	private String mField_font;
	@SerializedName(FIELD_STATUS)
	private int mStatus;
	@SerializedName(FIELD_LINE_HEIGHT)
	private double mLine_height;
	@SerializedName(FIELD_SIZE)
	private int mSize;
	@SerializedName(FIELD_IS_PRINTED)
	private int mField_is_printed;
	@SerializedName(FIELD_PAGE_NUMBER)
	private int mPageNumber;
	@SerializedName(FIELD_X)
	private int mX;
	@SerializedName(FIELD_Y)
	private int mY;
	@SerializedName(FIELD_TYPE)
	private Field.Type mType;
	@SerializedName(FIELD_SERVER_CREATED_TIMESTAMP)
	private long mServerCreatedTimestamp;
	@SerializedName(FIELD_CLIENT_TIMESTAMP)
	private long mClientTimestamp;
	@SerializedName(FIELD_ID)
	private String mId;
	@SerializedName(FIELD_FIELD_REQUEST_ID)
	private String mFieldRequestId;
    /**
     * The key "radio" carries one entry per button in the group. This list is the only collection
     * in the class and is read by isSelected, matchesField and both Parcel methods.
     */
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

	@SerializedName(FIELD_EMAIL)
	private String mEmail;

	@SerializedName(FIELD_FIELD_REQUEST_CANCELED)
	private String mFieldRequestCanceled;

	public static final int Server_FIELD_SIZE = 0;
	public static final int Server_FIELD_LINE_HEIGHT = 12;
	public static final int Server_FIELD_IS_PRINTED = 0;
	public static final String Server_FIELD_FONT = "Helvetica";
	public static final int Server_FIELD_STATUS = 1;

	// ratio of the font size to the smaller side of the field box
	private static final double FontScaleRate = 0.77;

	/**
	 * Starting with an empty list lets isSelected and matchesField iterate before any attributes
	 * are assigned. Gson calls a no-argument constructor when one exists, so objects built from
	 * JSON start the same way.
	 */
	public RadioButton() {
		init();
	}

	private void init() {
		if (mRadioButtonAttributes == null) {
			mRadioButtonAttributes = new ArrayList<>();
		}
	}

	public void setName(final String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setFont(final String Font) {
		mField_font = Font;
	}

	public String getFont() {
		return mField_font;
	}

	public void setStatus(final int status) {
		mStatus = status;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setLine_height(final int Line_height) {
		mLine_height = Line_height;
	}

	public double getLine_height() {
		return mLine_height;
	}

	public void setSize(final int size) {
		mSize = size;
	}

	public int getSize() {
		return mSize;
	}

	public void setField_is_printed(final int field_is_printed) {
		mField_is_printed = field_is_printed;
	}

	public int getField_is_printed() {
		return mField_is_printed;
	}

	public void setPageNumber(final int pageNumber) {
		mPageNumber = pageNumber;
	}

	public int getPageNumber() {
		return mPageNumber;
	}

	public void setX(final int X) {
		mX = X;
	}

	public int getX() {
		return mX;
	}

	public void setY(final int Y) {
		mY = Y;
	}

	public int getY() {
		return mY;
	}

	public void setType(final Field.Type type) {
		mType = type;
	}

	public Field.Type getType() {
		return mType;
	}

	public long getServerCreatedTimestamp() {
		return mServerCreatedTimestamp;
	}

	public void setServerCreatedTimestamp(final long ServerCreatedTimestamp) {
		mServerCreatedTimestamp = ServerCreatedTimestamp;
	}

	public long getClientTimestamp() {
		return mClientTimestamp;
	}

	public void setClientTimestamp(final long clientTimestamp) {
		mClientTimestamp = clientTimestamp;
	}

	public void setFieldRequestId(final String fieldRequestId) {
		mFieldRequestId = fieldRequestId;
	}

	public String getFieldRequestId() {
		return mFieldRequestId;
	}

	public void setId(final String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

    public List<RadioButtonAttributes> getRadioButtonAttributes() {
        return mRadioButtonAttributes;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up in this group.
     */
    public void setFieldRadioButtonAttributes(final List<RadioButtonAttributes> radioButtonAttributes) {
        mRadioButtonAttributes = radioButtonAttributes;
    }

	public void setOriginator(final String originator) {
		mOriginator = originator;
	}

	public String getOriginator() {
		return mOriginator;
	}

	public void setRoleId(final String roleId) {
		mRoleId = roleId;
	}

	public String getRoleId() {
		return mRoleId;
	}

	public void setElementId(final String elementId) {
		mElementId = elementId;
	}

	public String getElementId() {
		return mElementId;
	}

	public void setTemplateFieldId(final String templateFieldId) {
		mTemplateFieldId = templateFieldId;
	}

	public String getTemplateFieldId() {
		return mTemplateFieldId;
	}

	public void setFulfiller(final String fulfiller) {
		mFulfiller = fulfiller;
	}

	public String getFulfiller() {
		return mFulfiller;
	}

	public void setFieldId(final String fieldId) {
		mFieldId = fieldId;
	}

	public String getFieldId() {
		return mFieldId;
	}

	public void setRole(final String role) {
		mRole = role;
	}

	public String getRole() {
		return mRole;
	}

	public void setEmail(final String email) {
		mEmail = email;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setFieldRequestCanceled(final String fieldRequestCanceled) {
		mFieldRequestCanceled = fieldRequestCanceled;
	}

	public String getFieldRequestCanceled() {
		return mFieldRequestCanceled;
	}

	/**
	 * Two groups are equal only when both carry the same non-null id, so a group without an id
	 * equals only itself. A RadioButton also equals a Field whose id matches its own.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof RadioButton) {
			return mId != null && mId.equals(((RadioButton) obj).getId());
		}
		if (obj instanceof Field) {
			final Field f = (Field) obj;
			return mId != null && mId.equals(f.getId());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the id's hash so that groups that are equal hash alike. With no id it falls back to
		// identity hashing, which agrees with equals because such a group equals only itself.
		return mId != null ? mId.hashCode() : super.hashCode();
	}

	/**
	 * Parcelable methods
	 */
	public RadioButton(final Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them. Parcel data carries no
		// names, so any reordering or added field must change both methods together.
		mName = in.readString();
		mX = in.readInt();
		mY = in.readInt();
		mSize = in.readInt();
		mLine_height = in.readDouble();
		mField_is_printed = in.readInt();
		mField_font = in.readString();
		mPageNumber = in.readInt();
		mRole = in.readString();
		mFieldId = in.readString();
		mType = (Field.Type) in.readSerializable();
		mServerCreatedTimestamp = in.readLong();
		mClientTimestamp = in.readLong();
		mStatus = in.readInt();
		mId = in.readString();
		mRoleId = in.readString();
		mOriginator = in.readString();
		mFulfiller = in.readString();
		mFieldRequestId = in.readString();
		mElementId = in.readString();

        mFieldRequestCanceled = in.readString();

		mTemplateFieldId = in.readString();
        List<RadioButtonAttributes> fields = new ArrayList<>();
        // Rebuilds the attribute list through RadioButtonAttributes.CREATOR, which creates a new
        // object for each entry.
        in.readTypedList(fields, RadioButtonAttributes.CREATOR);
        mRadioButtonAttributes = fields;

		mEmail = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

    /**
     * Sizes text to fit the field box by multiplying the shorter side by FontScaleRate. For
     * example, width 40 and height 20 give 20 × 0.77 = 15.4.
     */
    public static float getFontSizeAfterScale(float   width,float   height){
        float mFontSize = (float) (Math.min(width, height) * FontScaleRate);
        return mFontSize;
    }

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Write order mirrors the Parcel constructor. The typed attribute list comes after the
		// template field id, and mEmail is written last.
		dest.writeString(mName);
		dest.writeInt(mX);
		dest.writeInt(mY);
		dest.writeInt(mSize);
		dest.writeDouble(mLine_height);
		dest.writeInt(mField_is_printed);
		dest.writeString(mField_font);
		dest.writeInt(mPageNumber);
		dest.writeString(mRole);
		dest.writeString(mFieldId);
		dest.writeSerializable(mType);
		dest.writeLong(mServerCreatedTimestamp);
		dest.writeLong(mClientTimestamp);
		dest.writeInt(mStatus);
		dest.writeString(mId);
		dest.writeString(mRoleId);
		dest.writeString(mOriginator);
		dest.writeString(mFulfiller);
		dest.writeString(mFieldRequestId);
		dest.writeString(mElementId);

        dest.writeString(mFieldRequestCanceled);
		dest.writeString(mTemplateFieldId);

        // writeTypedList stores a count followed by each entry's own writeToParcel output, and
        // readTypedList in the constructor uses both to rebuild the list.
        dest.writeTypedList(new ArrayList<>(mRadioButtonAttributes));
		dest.writeString(mEmail);
	}

	/**
	 * Lets Android recreate single groups and arrays of groups from a Parcel through the Parcel
	 * constructor.
	 */
	public static final Creator<RadioButton> CREATOR = new Creator<RadioButton>() {
		@Override
		public RadioButton createFromParcel(final Parcel parcel) {
			return new RadioButton(parcel);
		}

		@Override
		public RadioButton[] newArray(final int size) {
			return new RadioButton[size];
		}
	};

	/**
	 * A group counts as fulfilled once it has an element id; no other field is checked.
	 */
	public boolean isFulfilled() {
		return mElementId != null;
	}

	/**
	 * Returns true at the first button whose checked value is exactly 1; other nonzero values do
	 * not count as checked. An empty list gives false.
	 */
	public boolean isSelected() {
		boolean OneChecked = false;
		for (final RadioButtonAttributes CurRadioButtonAttributes : this.getRadioButtonAttributes()) {
			if (CurRadioButtonAttributes.isChecked() == 1) {
				OneChecked = true;
				break;
			}
		}
		return OneChecked;
	}

    public boolean matchesField(final Field field) {
		// Only fields of type RADIOBUTTON can match; every other type returns false before the
		// lists are examined.
		if (field.getType() != Field.Type.RADIOBUTTON) {
			return false;
		}

		// the buttons match when both sorted lists of (rect, page, value) are pairwise equal
        int CountOfRadioButtons = this.getRadioButtonAttributes().size();
        ArrayList<Storage> thisstorage = new ArrayList<>();
        ArrayList<Storage> fieldstorage = new ArrayList<>();
		field.getFieldAttributes();
        List<RadioButtonAttributes> RadioButtonAttributes = field.getRadioButtonAttributes();
        // Groups with different button counts never match. With equal counts, including two empty
        // lists, the comparison loop below decides, and two empty lists match.
        if (this.getRadioButtonAttributes().size() == RadioButtonAttributes.size()) {
            for (int i = 0; i < CountOfRadioButtons; i++) {
                RadioButtonAttributes FieldRadioButtonAttributes = RadioButtonAttributes.get(i);
                RadioButtonAttributes ThisRadioButtonAttributes = this.getRadioButtonAttributes().get(i);
                thisstorage.add( new Storage(FieldRadioButtonAttributes.getRect(), FieldRadioButtonAttributes.getPageNumber(), FieldRadioButtonAttributes.getValue()));
                fieldstorage.add( new Storage(ThisRadioButtonAttributes.getRect(), ThisRadioButtonAttributes.getPageNumber(), ThisRadioButtonAttributes.getValue()));
            }
            // Sorting both lists makes the comparison independent of button order. For example,
            // one side's [page 2 "yes", page 1 "no"] and the other's [page 1 "no", page 2 "yes"]
            // sort to the same sequence and match if their rectangles also agree.
            Collections.sort(thisstorage);
            Collections.sort(fieldstorage);
            for (int i = 0; i < CountOfRadioButtons; i++) {
                // Storage.equals treats two entries as equal when compare returns 0. That happens
                // only when page, value and rectangle width, height, left and top all agree.
                if (!thisstorage.get(i).equals(fieldstorage.get(i))) {
				    return false;
			    }
            }
		    return true;
		}
		return false;
	}

	/**
	 * Returns the first field, in the collection's iteration order, that matchesField accepts.
	 * Returns null when no field matches or the collection is empty.
	 */
	public Field matchesField(final Collection<Field> fields) {
		Field match = null;
		for (final Field f : fields) {
			if (matchesField(f)) {
				match = f;
				break;
			}
		}
		return match;
	}

	/**
	 * Pairs a button's rectangle, page and value so that both sides of matchesField can be sorted
	 * and compared with a single ordering.
	 */
	private class Storage implements Comparable<Storage> {
		Rect rect;
		String value;
		int page;

		Storage (final Rect r, final int p, final String v) {
			rect = r;
			page  = p;
			value = v;
		}

		/**
		 * Orders by page, then by value with null values first, then by rectangle with null
		 * rectangles first. For example, two entries on page 3 with values "a" and "b" return the
		 * negative result of "a".compareTo("b"). When values are equal or both null, the
		 * rectangles decide.
		 */
		public int compare(final Storage first, final Storage second) {
			// The page difference gives ascending page order; for example, page 1 against page 4
			// yields -3.
			int v = first.page - second.page;

			if (v == 0) {
				if (first.value != null && second.value != null) {
					if (!first.value.equals(second.value)) {
						return first.value.compareTo(second.value);
					}
				}
				else {
					if (first.value == null && second.value != null) {
						return -1;
					}

					if (second.value == null && first.value != null) {
						return 1;
					}
				}
				// Reached only when the pages match and the values are equal or both null.
				if (first.rect != null && second.rect != null) {
					v = (new AscendWidThenHtComparator()).compare(first.rect, second.rect);
				} else if (first.rect == null && second.rect == null) {
					return 0;
				} else if (second.rect == null) {
					return 1;
				} else {
					v = -1;
				}
			}
			return v;
		}

		public int compareTo(final Storage other) {
			return compare(this, other);
		}

		@Override
		public boolean equals(final Object v) {
			if (v instanceof Storage) {
				return compareTo((Storage) v) == 0;
			} else {
				return super.equals(v);
			}
		}
	}

	/**
	 * Orders rectangles by width, then height, then left edge, then top edge, returning the first
	 * nonzero difference. For example, widths 10 and 12 give -2 without looking further. Equal
	 * sizes at left 5 and left 8 give -3.
	 */
	class AscendWidThenHtComparator implements Comparator<Rect> {

		@Override
		public int compare(final Rect from, final Rect to) {
			final int w = from.width() - to.width();
			final int h = from.height() - to.height();
			final int l = from.left - to.left;
			final int t = from.top - to.top;

			if (w == 0) {
				if (h != 0) {
					return h;
				} else if (l != 0) {
					return l;
				} else if (t != 0) {
					return t;
				} else {
					return 0;
				}
			} else {
				return w;
			}
		}
	}

	@Override
	public String toString() {
		return "RadioButtons [mId=" + mId + ", mX=" + mX + ", mPageNumber="
				+ mPageNumber + ", mSignatureRequestId=" + ", mY=" + mY
				+ ", mUserId=" + ", mEmail=" + ", mData=" + ", mFieldId="
				+ mFieldId + "]";
	}

}
