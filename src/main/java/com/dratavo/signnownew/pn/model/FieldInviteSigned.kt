/*
 * Holds the payload of a signed field-invite event, with JSON keys mapped by Gson, and gives it a
 * fixed notification channel.
 */
package com.dratavo.signnownew.pn.model

import eventchannels.ChannelKind
import com.google.gson.annotations.SerializedName
import channel.Channel

data class FieldInviteSigned(
    @SerializedName("document_id")
    val documentId: String,
    @SerializedName("document_name")
    val documentName: String,
    @SerializedName("folder_id")
    val folderId: String?,
    @SerializedName("initiator_email")
    val initiatorEmail: String,
    @SerializedName("initiator_name")
    val initiatorName: String
) : EventData() {
    /**
     * Ignores eventType, so every event of this type maps to the same channel.
     */
    override fun getChannel(eventType: String): Channel = ChannelKind.fieldInviteSignedChannel()
}
