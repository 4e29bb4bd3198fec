/*
 * Carries the Gson-mapped payload of a field invite reminder, parcelable through @Parcelize, with
 * a nullable folderId and a fixed notification group given by channel.
 */
package com.meltadex.push_notifications.push_data

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

import notifications.NotificationGroup

@Parcelize
data class FieldInviteReminder(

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
     * Its fields match the declined and signed events, but reminders go to REMINDER rather than
     * DOCUMENT_INVITES.
     */
    override val channel: NotificationGroup
        get() = NotificationGroup.REMINDER

}
