/*
 * Carries the Gson-mapped payload of a declined field invite, parcelable through @Parcelize, and
 * files it under a notification group through channel; only folderId may be null.
 */
package com.meltadex.push_notifications.push_data

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import notifications.NotificationGroup

@Parcelize
data class FieldInviteDeclined(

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
     * Declined invites share the DOCUMENT_INVITES group with signed invites, so both post to one
     * notification group.
     */
    override val channel: NotificationGroup
        get() = NotificationGroup.DOCUMENT_INVITES

}
