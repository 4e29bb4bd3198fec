/*
 * Gson request body for invite steps with optional completion emails, CC addresses and an
 * on_complete value, sent under snake_case JSON keys.
 */
package com.meltadex.network.body.d_groups

import com.google.gson.annotations.SerializedName

data class InvitePutBody(
    @SerializedName("invite_steps")
    val inviteSteps: List<InviteStep>,
    @SerializedName("completion_emails")
    val completionEmails: List<String> = listOf(),
    @SerializedName("cc")
    val carbonCopy: List<String> = listOf(),
    @SerializedName("on_complete")
    val onComplete: String = ""
)
