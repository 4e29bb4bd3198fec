/*
 * Gson model of a team the user belongs to; the team name maps from the JSON key team, and only
 * requestId is declared nullable.
 */
package com.meltadex.network.responses.user

import com.google.gson.annotations.SerializedName

data class Team(
    @SerializedName("id")
    val id: String,
    @SerializedName("team")
    val name: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("created_since")
    val created: Long,
    @SerializedName("role")
    val role: String,
    @SerializedName("admins")
    val admins: List<Admin>,
    @SerializedName("document_count")
    val docsCount: Int,
    @SerializedName("request_id")
    val requestId: String?
)
