/*
 * Carries the Gson-mapped payload of a signed field invite, parcelable through @Parcelize, with a
 * nullable folderId and a fixed notification group given by channel.
 */
package com.meltadex.push_notifications.push_data

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import notifications.NotificationGroup

@Parcelize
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

) : EventData {

    /**
     * Signed invites use the same DOCUMENT_INVITES group as declined ones.
     */
    override val channel: NotificationGroup
        get() = NotificationGroup.DOCUMENT_INVITES

}
