/*
 * Parcelable push payload for a document group invite. It carries only the group id and goes to
 * the DOCUMENT_INVITES group.
 */
package com.meltadex.push_notifications.push_data

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import notifications.NotificationGroup

@Parcelize
data class DocumentGroupInvite(
    @SerializedName("document_group_id")
    val documentGroupId: String
) : EventData {

    override val channel: NotificationGroup
        get() = NotificationGroup.DOCUMENT_INVITES
}
