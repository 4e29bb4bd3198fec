/*
 * Sends a Step through a Parcel as its actions list, id, order and status. The Parcel constructor
 * must read them in the order writeToParcel writes them. CREATOR exposes that constructor and also
 * holds two status constants.
 */
package com.meltadex.network.responses.d_groups

import android.os.Parcel
import android.os.Parcelable

data class Step(val actions: List<Action>?, val id: String?,
                val order: Int?, val status: String?) : Parcelable {

    // Nullable values are stored behind a presence flag
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else List(parcel.readInt()) { Action.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (actions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(actions.size)
            for (action in actions) {
                action.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(id)
        // order is an Int?, so a 0 or 1 flag goes before it, which lets the reader tell null from
        // an order of 0: order 0 writes 1 then 0, and null writes only 0.
        if (order == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(order)
        }
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Step> {
        /**
         * status is a plain String, so reading from a Parcel does not check it against these
         * constants.
         */
        const val STATUS_CREATED = "created"
        const val STATUS_PENDING = "pending"
        override fun createFromParcel(parcel: Parcel): Step {
            return Step(parcel)
        }

        override fun newArray(size: Int): Array<Step?> {
            return arrayOfNulls(size)
        }
    }

}
