/*
 * Carries the email addresses to invite, serialized as the JSON array emails.
 */
package com.meltadex.network.body.teams

import com.google.gson.annotations.SerializedName

class InviteToTeamBody(
    @SerializedName("emails")
    val emails: List<String>
)
