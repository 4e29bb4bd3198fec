/*
 * Parcelable pairing of a group with its optional invite, so both can travel together through
 * Android Parcel transfers. writeToParcel stores the group and then the invite, and CREATOR reads
 * them back in that same order.
 */
package com.dratavo.signnownew.network.body

import android.os.Parcel
import android.os.Parcelable
import com.meltadex.network.responses.d_groups.GroupInvite
import com.meltadex.network.responses.d_groups.SingleGroup

data class GroupWithInvites(
    val group: SingleGroup,
    val intives: GroupInvite?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<GroupWithInvites> {
        override fun createFromParcel(parcel: Parcel): GroupWithInvites {
            // Reads must follow writeToParcel's order. The group is required, so a null group
            // throws here, while the invite may come back null.
            return GroupWithInvites(
                parcel.readParcelable(GroupWithInvites::class.java.classLoader)!!,
                parcel.readParcelable(GroupWithInvites::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<GroupWithInvites?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(group, flags)
        parcel.writeParcelable(intives, flags)
    }
}
