/*
 * Moves one group between Android components by writing it into a Parcel and rebuilding it from
 * one. writeToParcel stores the three strings, then each list as a flag, a size and its items. The
 * Parcel constructor, reached through CREATOR, must read the values back in that same order, or
 * every later field is read from the wrong position.
 */
package com.meltadex.network.responses.d_groups

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * id and documents have no SerializedName, so Gson matches them by property name.
 */
data class SingleGroup(
    val id: String?,
    @SerializedName("group_name") val groupName: String?,
    @SerializedName("invite_id") val inviteId: String?,
    val documents: List<DocumentForSingleGroup>?,
    @SerializedName("originator_organization_settings")
    val organizationSettings: List<GroupOriginatorOrganizationSetting>?
) : Parcelable {

    // Lists are stored as a presence flag, then the size, then each item
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { DocumentForSingleGroup.CREATOR.createFromParcel(parcel) },
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { GroupOriginatorOrganizationSetting.CREATOR.createFromParcel(parcel) }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(groupName)
        parcel.writeString(inviteId)
        // A 0 flag tells the reader to skip the size and rebuild null, so null and an empty list
        // stay distinct: an empty list writes 1 then 0.
        if (documents == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(documents.size)
            for (document in documents) {
                // Items carry no flag of their own, so the reader calls the item CREATOR exactly
                // size times.
                document.writeToParcel(parcel, flags)
            }
        }
        if (organizationSettings == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(organizationSettings.size)
            for (setting in organizationSettings) {
                setting.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SingleGroup> {
        override fun createFromParcel(parcel: Parcel): SingleGroup {
            return SingleGroup(parcel)
        }

        override fun newArray(size: Int): Array<SingleGroup?> {
            return arrayOfNulls(size)
        }
    }

}
