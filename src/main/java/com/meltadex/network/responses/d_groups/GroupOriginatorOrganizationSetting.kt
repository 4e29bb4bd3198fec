/*
 * Gson fills this from JSON inside DocumentGroups. It can also cross Android components as a
 * Parcelable by writing and reading its two strings.
 */
package com.meltadex.network.responses.d_groups

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * One organization setting of a group's originator, as a name and value pair.
 */
data class GroupOriginatorOrganizationSetting(
    @SerializedName("setting")
    val setting: String?,
    @SerializedName("value")
    val value: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupOriginatorOrganizationSetting> =
            object : Parcelable.Creator<GroupOriginatorOrganizationSetting> {
                // Reads setting first, then value, matching writeToParcel. Changing either order
                // would swap the two fields on the receiving side.
                override fun createFromParcel(parcel: Parcel): GroupOriginatorOrganizationSetting {
                    return GroupOriginatorOrganizationSetting(
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<GroupOriginatorOrganizationSetting?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(setting)
        parcel.writeString(value)
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }
}
