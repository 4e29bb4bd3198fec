/*
 * Route keys that choose which invite fragment to show. Both variants carry the document reference
 * and, as data classes, compare equal when it matches.
 */
package invite.signers.ui

import app.invite.DocumentRef
import app.route2.FragmentRoute

sealed class InviteEntityKey(
    open val inviteEntityType: DocumentRef,
) : FragmentRoute {

    data class Default(
        override val inviteEntityType: DocumentRef,
    ) : InviteEntityKey(inviteEntityType)

    data class FreeForm(
        override val inviteEntityType: DocumentRef,
    ) : InviteEntityKey(inviteEntityType)
}
