/*
 * Wraps a single rejection reason string so it can travel in a Parcel and be rendered as a bullet
 * item followed by a blank line.
 */
package app.account2

import android.os.Parcel
import android.os.Parcelable

data class DeleteAccountRejectionReason(
    private val reason: String
) : Parcelable {

    fun toBulletText() = "- $reason\n\n"

    class ReasonCreator : Parcelable.Creator<DeleteAccountRejectionReason> {
        /**
         * Reads back the one string written by writeToParcel; the non-null assertion throws if the
         * parcel holds null there.
         */
        override fun createFromParcel(parcel: Parcel) = DeleteAccountRejectionReason(parcel.readString()!!)
        override fun newArray(size: Int): Array<DeleteAccountRejectionReason?> = arrayOfNulls(size)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reason)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeleteAccountRejectionReason> = ReasonCreator()
    }
}
