/*
 * Carries one app key through a Parcel as a single string, so writeToParcel and createFromParcel
 * must keep the same order.
 */
package app.cloud3

import android.os.Parcel
import android.os.Parcelable
import app.cloud2.ParcelableItem

data class DropBoxSettings(val appKey: String): ParcelableItem{
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appKey)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DropBoxSettings> {
        /**
         * The !! throws if the parcel holds a null string.
         */
        override fun createFromParcel(parcel: Parcel) = DropBoxSettings(parcel.readString()!!)

        override fun newArray(size: Int): Array<DropBoxSettings?> = arrayOfNulls(size)
    }
}
