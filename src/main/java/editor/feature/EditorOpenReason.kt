/*
 * Lists the reasons an editor can be opened and makes them Parcelable by writing only the
 * constant's name, which ReasonCreator turns back into the constant with valueOf.
 */
package editor.feature

import android.os.Parcel
import android.os.Parcelable

enum class EditorOpenReason : Parcelable {
    DECLINE,
    FORWARD,
    OFFLINE,
    SHOW_FIELDS,

    ADD_FIELDS,
    ADD_TOOLS,
    FILL_FIELDS,
    KIOSK,
    CREATE_DOCUMENT,
    MERGED_GROUP,
    PAYMENT,
    FREE_FORM,
    IN_PERSON_SIGNING,

    DRAFT,
    SIGNING_OF_SIGNED,
    TEMPLATE,
    SAMPLE,
    MY_SELF,
    MY_SELF_AND_OTHERS,
    LIMITED_SCOPE,
    DEEP_LINK,
    EDITING_OF_SIGNED,
    EDITING_AFTER_SELF_SIGNING,
    EDITING_DURING_INVITE,
    EDITING_FROM_QUICK_INVITE,
    GUEST_USER,

    SOURCE_FOLDER,
    SOURCE_PUSH,
    SOURCE_DEEP_LINK;

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(name)
    }

    class ReasonCreator : Parcelable.Creator<EditorOpenReason> {
        /**
         * valueOf throws IllegalArgumentException for a name that is not a constant of this enum,
         * and !! throws on a null string, so the parcel has to contain a name written by
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = EditorOpenReason.valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<EditorOpenReason?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditorOpenReason> = ReasonCreator()
    }
}
