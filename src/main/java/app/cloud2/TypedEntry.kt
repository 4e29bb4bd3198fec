/*
 * Pairs a string value with a DocumentType and makes the pair parcelable, writing the string first
 * and then the enum's name.
 */
package app.cloud2

import android.os.Parcel
import android.os.Parcelable

class TypedEntry(
    val value: String,
    val kind: DocumentType
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
        // Delegates to the enum so its name follows the value; createFromParcel must read them
        // back in that same order.
        kind.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TypedEntry> = object : Parcelable.Creator<TypedEntry> {
            override fun createFromParcel(source: Parcel): TypedEntry = TypedEntry(
                source.readString()!!,
                DocumentType.CREATOR.createFromParcel(source)
            )

            override fun newArray(size: Int): Array<TypedEntry?> = arrayOfNulls(size)
        }
    }
}
