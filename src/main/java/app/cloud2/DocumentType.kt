/*
 * Makes the two document kinds parcelable by writing each constant's name as a string and
 * rebuilding the constant with valueOf.
 */
package app.cloud2

import android.os.Parcel
import android.os.Parcelable

enum class DocumentType : Parcelable {
    DOCUMENT, DOCUMENT_GROUP;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DocumentType> = object : Parcelable.Creator<DocumentType> {
            override fun createFromParcel(source: Parcel): DocumentType {
                // A null string fails at the non-null assertion, and a name with no matching
                // constant makes valueOf throw.
                return valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<DocumentType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
