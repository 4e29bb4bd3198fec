/*
 * One step of an InvitePutBody that holds its email, SMS and action invite lists; order may be
 * null, but the lists may not.
 */
package com.meltadex.network.body.d_groups

import com.google.gson.annotations.SerializedName

data class InviteStep(
    @SerializedName("order")
    val order: Int?,
    @SerializedName("invite_emails")
    val inviteEmails: List<InviteEmail>,
    @SerializedName("invite_sms")
    val inviteSms: List<InviteSms>,
    @SerializedName("invite_actions")
    val inviteActions: List<InviteAction>
)
