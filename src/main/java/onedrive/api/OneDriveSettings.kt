/*
 * Carries a single integer config across Android parcels. writeToParcel and CREATOR write and read
 * exactly one int, so any added field must be written and read in the same order in both.
 */
package onedrive.api

import android.os.Parcel
import android.os.Parcelable
import app.cloud2.ParcelableItem

data class OneDriveSettings(
    val config: Int
) : ParcelableItem {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OneDriveSettings> {
            override fun createFromParcel(parcel: Parcel) = OneDriveSettings(
                config = parcel.readInt()
            )

            override fun newArray(size: Int) = arrayOfNulls<OneDriveSettings>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(config)
    }
}
