/*
 * A section title in the validator list. It parcels only its nullable name, through Java
 * serialization, so Text2 values must be Serializable.
 */
package app.validator

import android.os.Parcel
import android.os.Parcelable
import app.navigation.Text2

data class ValidatorHeader (
        override val name: Text2?
) : ValidatorListItem(), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(name)
    }

    class ValidatorHeaderCreator : Parcelable.Creator<ValidatorHeader> {

        /**
         * A null name written by writeSerializable reads back as null, which the nullable cast
         * allows.
         */
        override fun createFromParcel(source: Parcel) = ValidatorHeader(
            source.readSerializable() as Text2?
        )

        override fun newArray(size: Int) = arrayOfNulls<ValidatorHeader>(size)

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ValidatorHeader> = ValidatorHeaderCreator()
    }
}
