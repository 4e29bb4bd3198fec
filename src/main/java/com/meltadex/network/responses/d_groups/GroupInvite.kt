/*
 * Carries an invite's id, status and steps across Android components as a Parcelable.
 * writeToParcel and CREATOR must handle the same fields in the same order, because a parcel holds
 * no field names and is read back strictly in sequence.
 */
package com.meltadex.network.responses.d_groups

import android.os.Parcel
import android.os.Parcelable

data class GroupInvite(
    val id: String?,
    val status: String?,
    val steps: List<Step>?
) : Parcelable {

    /**
     * These statuses match Group's invite status strings. The status field itself is never checked
     * against them.
     */
    companion object {
        const val STATUS_FULFILLED = "fulfilled"
        const val STATUS_PENDING = "pending"

        @JvmField
        val CREATOR: Parcelable.Creator<GroupInvite> = object : Parcelable.Creator<GroupInvite> {
            override fun createFromParcel(parcel: Parcel): GroupInvite {
                val id = parcel.readString()
                val status = parcel.readString()
                // A leading 0 marks a null list, otherwise the size and the steps follow
                val steps = if (parcel.readInt() == 0) {
                    null
                } else {
                    // For two steps, the parcel holds 1, then 2, then each Step's own fields,
                    // which Step.CREATOR reads back in turn.
                    val size = parcel.readInt()
                    val list = ArrayList<Step>(size)
                    for (index in 0 until size) {
                        list.add(Step.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                return GroupInvite(
                    id,
                    status,
                    steps
                )
            }

            override fun newArray(size: Int): Array<GroupInvite?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(status)
            // An empty list writes 1 and then 0, so it is read back as an empty list, not as null.
            if (steps == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(steps.size)
                for (step in steps) {
                    step.writeToParcel(this, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
