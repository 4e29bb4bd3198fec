/*
 * Carries the titles, initial text and hint for a text-input screen across a Parcel. The two
 * titles are written as serializables and the two optional strings follow in a fixed order.
 */
package app.jalvonia

import android.os.Parcel
import android.os.Parcelable
import app.navigation.Text2

data class TextInputSettings(
    val toolbarTitle: Text2,
    val doneButtonTitle: Text2,
    val text: String? = null,
    val hint: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(toolbarTitle)
        dest.writeSerializable(doneButtonTitle)
        dest.writeString(text)
        dest.writeString(hint)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TextInputSettings> {
            // Reads must follow the write order exactly: the two titles are cast back to their
            // type, then come text and hint, either of which may be null.
            override fun createFromParcel(parcel: Parcel) = TextInputSettings(
                parcel.readSerializable() as Text2,
                parcel.readSerializable() as Text2,
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int): Array<TextInputSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
