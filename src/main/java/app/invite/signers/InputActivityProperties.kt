/*
 * Holds the title, text, hint, emails and error for the input screen and makes them Parcelable by
 * writing the five fields in a fixed order that the creator reads back in that order.
 */
package app.invite.signers

import android.os.Parcel
import android.os.Parcelable

data class InputActivityProperties(
    val title: String,
    val text: String = "",
    val hint: String,
    val emails: List<String> = ArrayList(),
    val error: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Order title, text, hint, emails, error must match createFromParcel; changing one side alone
     * mixes up fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeString(hint)
        parcel.writeStringList(emails)
        parcel.writeString(error)
    }

    class InputPropertiesCreator : Parcelable.Creator<InputActivityProperties> {
        override fun createFromParcel(parcel: Parcel): InputActivityProperties {
            // The !! checks throw if a value was written as null, which the non-null properties
            // rule out for parcels from writeToParcel.
            return InputActivityProperties(
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.createStringArrayList()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<InputActivityProperties?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<InputActivityProperties> = InputPropertiesCreator()
    }
}
