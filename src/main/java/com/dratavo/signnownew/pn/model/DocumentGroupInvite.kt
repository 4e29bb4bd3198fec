/*
 * Gson-mapped payload for a document group invite push; it ignores eventType and always picks the
 * document group invite channel.
 */
package com.dratavo.signnownew.pn.model

import b9.ChannelKind
import com.google.gson.annotations.SerializedName
import tj.Channel

internal data class DocumentGroupInvite(
    @SerializedName("document_group_id")
    val documentGroupId: String
) : EventData() {
    override fun getChannel(eventType: String): Channel = ChannelKind.documentGroupInvite()
}
