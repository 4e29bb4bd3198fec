/*
 * Payload for a cancelled document invite, with the same Gson keys and fields as FieldInvite.
 * getChannel ignores eventType and always returns the field invite cancel channel.
 */
package com.dratavo.signnownew.pn.model

import b9.ChannelKind
import com.google.gson.annotations.SerializedName
import tj.Channel

internal data class FieldInviteCancel(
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
    override fun getChannel(eventType: String): Channel = ChannelKind.fieldInviteCancel()
}
