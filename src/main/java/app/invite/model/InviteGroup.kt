/*
 * Invites grouped either as field invites or as free-form invites.
 */
package app.invite.model

sealed class InviteGroup {
    data class FieldInvites(val invites: List<GroupFieldInvite>) : InviteGroup()
    data class FreeformInvites(val invites: List<GroupFreeformInvite>) : InviteGroup()
}
