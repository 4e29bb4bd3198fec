package invites

/**
 * What the edit-invites screen asks its manager to do; each action yields the new row list.
 */
sealed class InviteAction {

    /** The first load of the rows. */
    object Init : InviteAction()

    /** Sends the changed invites. */
    object Submit : InviteAction()

    /** The row's own action (edit) was chosen. */
    data class ItemAction(val row: InviteRow) : InviteAction()

    /** Sends the invite [inviteId] again; [rows] are the rows shown now. */
    data class ResendInvite(val inviteId: String, val rows: List<InviteRow>) : InviteAction()
}
