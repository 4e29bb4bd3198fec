/*
 * Pairs a group with its optional invite and makes the pair Parcelable by hand. The group is
 * written first and then the invite, and they are read back in that same order.
 */
package com.meltadex.app.network.body

import android.os.Parcel
import android.os.Parcelable
import com.meltadex.network.responses.d_groups.GroupInvite
import com.meltadex.network.responses.d_groups.SingleGroup

data class GroupWithInvites(
    val group: SingleGroup,
    val intives: GroupInvite?
): Parcelable {

    override fun describeContents(): Int {

        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // This write order must match the reads in createFromParcel.
        dest.writeParcelable(group, flags)
        // The invite may be null and is written as such.
        dest.writeParcelable(intives, flags)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<GroupWithInvites> {

            override fun createFromParcel(source: Parcel): GroupWithInvites {

                // The group is read with !!, so a parcel holding null in that position throws. The
                // invite stays nullable.
                return GroupWithInvites(
                    source.readParcelable(GroupWithInvites::class.java.classLoader)!!,
                    source.readParcelable(GroupWithInvites::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<GroupWithInvites?> {

                return arrayOfNulls(size)
            }
        }
    }
}
