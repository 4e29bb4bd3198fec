/*
 * Holds the team and initiator details of a team un-invite push event, read from JSON keys through
 * Gson's SerializedName. It is sent between Android components as a Parcelable and is routed to
 * the TEAM notification group.
 */
package com.meltadex.push_notifications.push_data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import notifications.NotificationGroup

data class TeamUnInvite(
    @SerializedName("team_id")
    val teamId: String,
    @SerializedName("team_name")
    val teamName: String,
    @SerializedName("initiator_email")
    val initiatorEmail: String,
    @SerializedName("initiator_name")
    val initiatorName: String
) : EventData {
    override val channel: NotificationGroup
        get() = NotificationGroup.TEAM

    override fun describeContents(): Int = 0

    /**
     * The four strings are written in declaration order, and createFromParcel must read them back
     * in exactly that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(teamId)
            writeString(teamName)
            writeString(initiatorEmail)
            writeString(initiatorName)
        }
    }

    companion object CREATOR : Parcelable.Creator<TeamUnInvite> {
        /**
         * Each readString is forced non-null with !!, so a parcel holding a null string throws
         * instead of building a TeamUnInvite.
         */
        override fun createFromParcel(parcel: Parcel): TeamUnInvite {
            return TeamUnInvite(
                teamId = parcel.readString()!!,
                teamName = parcel.readString()!!,
                initiatorEmail = parcel.readString()!!,
                initiatorName = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TeamUnInvite?> {
            return arrayOfNulls(size)
        }
    }
}
