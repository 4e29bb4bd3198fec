/*
 * Records whether the invite screen shows the default or the free-form flow for a document.
 * toEntityKey maps each state to the fragment key of the same kind, keeping the reference.
 */
package invite.signers.ui

import app.invite.DocumentRef

sealed class InviteSignersState {
    data class Default(val inviteEntityType: DocumentRef) : InviteSignersState()

    data class FreeForm(val inviteEntityType: DocumentRef) : InviteSignersState()

    fun toEntityKey(): InviteEntityKey {
        return when (this) {
            is Default -> InviteEntityKey.Default(inviteEntityType)
            is FreeForm -> InviteEntityKey.FreeForm(inviteEntityType)
        }
    }
}
