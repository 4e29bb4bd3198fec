/*
 * Carries the Gson-mapped payload of a team invite, parcelable through @Parcelize; unlike the
 * field invite events, it names a team and has no document or folder fields.
 */
package com.meltadex.push_notifications.push_data

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import notifications.NotificationGroup

@Parcelize
data class TeamInvite(

    @SerializedName("team_id")
    val teamId: String,

    @SerializedName("team_name")
    val teamName: String,

    @SerializedName("initiator_email")
    val initiatorEmail: String,

    @SerializedName("initiator_name")
    val initiatorName: String

) : EventData {

    /**
     * Team invites map to the TEAM group, apart from both document groups.
     */
    override val channel: NotificationGroup
        get() = NotificationGroup.TEAM

}
