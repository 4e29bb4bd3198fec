/*
 * Receives the four actions an invite row can trigger for its invite.
 */
package app.invite5

interface InviteActionsListener {
    fun onResend(invite: RoleInviteItem)
    fun onEdit(invite: RoleInviteItem)
    fun onDelete(invite: RoleInviteItem)
    fun onRemind(invite: RoleInviteItem)
}
