/*
 * Holds one team's details and member list, parcelable for passing between Android components, and
 * can report whether an email belongs to a primary admin.
 */
package com.meltadex.network.responses.teams

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class TeamDetailedInfo(
    val id: String,
    val name: String,
    val active: Boolean,
    val created: Long,
    val updated: Long?,
    val type: String, //SHAREABLE or VIEWABLE
    val members: ArrayList<Member>
) : Parcelable {
    /**
     * The enum strings are the values compared against the type field.
     */
    enum class TeamType(val type: String) {
        SHAREABLE("SHAREABLE"),
        VIEWABLE("VIEWABLE")

    }

    /**
     * Returns the primary flag of the first member matching both userEmail and the admin role, or
     * false if none matches.
     */
    fun isUserAdmin(userEmail: String) = members.find { teamMember: Member ->
        teamMember.emails.contains(userEmail) && teamMember.role == TEAM_ROLE_ADMIN
    }?.primary ?: false
}
