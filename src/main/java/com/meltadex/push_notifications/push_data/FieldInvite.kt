/*
 * Parcelable invite payload read by Gson from the same snake_case keys as the other FieldInvite.
 * It implements a different EventData interface, which exposes the channel as a property.
 */
package com.meltadex.push_notifications.push_data

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import notifications.NotificationGroup

@Parcelize
data class FieldInvite(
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
) : EventData {
    /**
     * Every instance reports DOCUMENT_INVITES, since no event type is passed in to vary on.
     */
    override val channel: NotificationGroup
        get() = NotificationGroup.DOCUMENT_INVITES
}
