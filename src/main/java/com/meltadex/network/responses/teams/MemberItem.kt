/*
 * Builds a parcelable row for one team member by copying the member's fields and adding
 * canViewMemberDocuments. That flag depends on the team type, the current user's admin standing,
 * and the member's own status, billing, docsAccess and adminView values. The two companion
 * factories differ only in how the user's admin standing is found.
 */
package com.meltadex.network.responses.teams

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class MemberItem(
    val id: String,
    val emails: List<String>,
    val role: String, //"admin", "member"
    val status: String,
    val primary: Boolean,
    val billing: Int,
    val docsAccess: Int,
    val adminView: Boolean,
    val canViewMemberDocuments: Boolean,
) : Parcelable {

    companion object {
        fun mapMemberToMemberItem(
            member: Member,
            teamInfo: TeamInfo,
            userEmail: String,
        ): MemberItem {

            // True only if teamInfo reports the user as admin and the first member whose emails
            // include userEmail is primary; if no member matches, the result is false.
            val isAdmin: Boolean =
                teamInfo.iAmAdmin && teamInfo.teamDetailedInfo.members.find { teamMember: Member ->
                    teamMember.emails.contains(userEmail)
                }?.primary ?: false

            // Shareable teams never allow viewing. Otherwise all five conditions must hold: an
            // admin user, a non-pending member, billing 0, docsAccess 0 and adminView true gives
            // true, while billing 1 alone makes it false.
            val hasViewAccess: Boolean = if (teamInfo.teamDetailedInfo.type == TeamDetailedInfo.TeamType.SHAREABLE.type) {
                false
            } else {
                isAdmin && member.status != TEAM_ROLE_PENDING && member.billing != 1 && member.docsAccess != 1 && member.adminView
            }
            return MemberItem(
                id = member.id,
                emails = member.emails,
                role = member.role,
                status = member.status,
                primary = member.primary,
                billing = member.billing,
                docsAccess = member.docsAccess,
                adminView = member.adminView,
                canViewMemberDocuments = hasViewAccess
            )
        }
        fun mapMemberToMemberItem2(
            member: Member,
            teamDetailedInfo: TeamDetailedInfo,
            userEmail: String,
        ): MemberItem {

            val hasViewAccess: Boolean = if (teamDetailedInfo.type == TeamDetailedInfo.TeamType.SHAREABLE.type) {
                false
            } else {
                // Here admin standing comes from isUserAdmin, which also checks the admin role,
                // instead of the iAmAdmin flag.
                teamDetailedInfo.isUserAdmin(userEmail)  && member.status != TEAM_ROLE_PENDING && member.billing != 1 && member.docsAccess != 1 && member.adminView
            }

            return MemberItem(
                id = member.id,
                emails = member.emails,
                role = member.role,
                status = member.status,
                primary = member.primary,
                billing = member.billing,
                docsAccess = member.docsAccess,
                adminView = member.adminView,
                canViewMemberDocuments = hasViewAccess
            )
        }
    }
}
