/*
 * Holds one role's invite settings and copies them across Android Parcels by hand. writeToParcel
 * writes twelve values in a fixed order and the Parcel constructor reads them back in that same
 * order, so any field change must update both. Items order by signing order, parsed as an integer,
 * against another RoleInviteItem or a Role.
 */
package app.invite5

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.meltadex.network.responses.document.EditInvitesItem
import com.meltadex.network.responses.document.Role
import com.meltadex.network.responses.document.invite.DeliveryType

@SuppressLint("ParcelCreator")
data class RoleInviteItem(
    val inviteId: String,
    val documentId: String,
    override val roleId: String,
    val roleTitle: String,
    val status: String,
    var expireInDays: Int,
    var reminderInDays: Int,
    val allowForwarding: Boolean,
    val fulfillerEmail: String,
    val fulfillerPhone: String?,
    var signingOrder: String = "1",
    val deliveryType: DeliveryType = DeliveryType.EMAIL
) : Parcelable, Comparable<EditInvitesItem>, EditInvitesItem {

    /**
     * Orders are compared as integers, so "2" sorts before "10"; a non-numeric signingOrder makes
     * toInt throw NumberFormatException.
     */
    override fun compareTo(item: EditInvitesItem): Int {
        // Two items with equal order compare as 0, so the result is symmetric
        // between them.
        return when (item) {
            is RoleInviteItem -> signingOrder.toInt().compareTo(item.signingOrder.toInt())
            is Role -> signingOrder.toInt().compareTo(item.signingOrder.toInt())
            else -> 0
        }
    }

    /**
     * Every string except the phone is read with !!, so a null in any of those slots throws; any
     * nonzero int restores allowForwarding as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        DeliveryType.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inviteId)
        parcel.writeString(documentId)
        parcel.writeString(roleId)
        parcel.writeString(roleTitle)
        parcel.writeString(status)
        parcel.writeInt(expireInDays)
        parcel.writeInt(reminderInDays)
        // The boolean is stored as 1 or 0.
        parcel.writeInt(if (allowForwarding) 1 else 0)
        parcel.writeString(fulfillerEmail)
        parcel.writeString(fulfillerPhone)
        parcel.writeString(signingOrder)
        // Stored by enum name; valueOf on the reading side throws for a name that DeliveryType no
        // longer has.
        parcel.writeString(deliveryType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
         * looks it up.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<RoleInviteItem> {
            override fun createFromParcel(parcel: Parcel): RoleInviteItem {
                return RoleInviteItem(parcel)
            }

            override fun newArray(size: Int): Array<RoleInviteItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
