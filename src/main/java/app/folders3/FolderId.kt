/*
 * Wraps a folder id string as a Parcelable value whose equality, hash code and text form all come
 * from that string alone. The string is the only thing parcelled, so writeToParcel and
 * FolderIdCreator must stay in step.
 */
package app.folders3

import android.os.Parcel
import android.os.Parcelable

class FolderId(val value: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other !is FolderId) return false
        return value == other.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "FolderId(value=$value)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FolderId> = FolderIdCreator()

        /**
         * A stored folder id with surrounding blanks trimmed; a blank id means no folder (null).
         */
        fun normalize(id: String): String? = id.trim().ifEmpty { null }

        class FolderIdCreator : Parcelable.Creator<FolderId> {
            override fun createFromParcel(parcel: Parcel): FolderId {
                // The !! throws if null sits at this position; writeToParcel always writes the
                // non-null value.
                return FolderId(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FolderId?> {
                return arrayOfNulls(size)
            }
        }
    }
}
