/*
 * Holds the payload of a team-invitation event, with snake_case JSON keys mapped onto the
 * properties by Gson.
 */
package com.dratavo.signnownew.pn.model

import eventchannels.ChannelKind
import com.google.gson.annotations.SerializedName
import channel.Channel

data class TeamInvite(
    @SerializedName("team_id")
    val teamId: String,
    @SerializedName("team_name")
    val teamName: String,
    @SerializedName("initiator_email")
    val initiatorEmail: String,
    @SerializedName("initiator_name")
    val initiatorName: String
) : EventData() {
    /**
     * Ignores eventType, so every team invite maps to one channel.
     */
    override fun getChannel(eventType: String): Channel = ChannelKind.teamInviteChannel()
}
