/*
 * Holds the invite items and the three values the edit-invites list is built from.
 */
package app.invite5

import com.meltadex.network.responses.document.EditInvitesItem

data class EditInviteData(
    val roleInviteItems: List<EditInvitesItem>,
    val folderId: String,
    val ownerEmail: String,
    val userEmail: String,
)
