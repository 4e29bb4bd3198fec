/*
 * Works out an invite's display state for the user identified by me, testing conditions in a fixed
 * priority order.
 */
package selrobex

import com.meltadex.network.responses.document.FieldInvite
import com.meltadex.network.responses.document.invite.FieldInviteStatus

fun FieldInvite.resolveInviteState(me: String): FieldInviteState {
    val hasDeclineMessage = declineMessages
    val pending = status == FieldInviteStatus.PENDING.statusTitle || status == FieldInviteStatus.CREATED.statusTitle
    // Order matters: expiry wins over everything else; a null declineMessages gives UNKNOWN even
    // when the status is fulfilled; any decline message gives DECLINED.
    return when {
        isExpired                           -> FieldInviteState.EXPIRED
        hasDeclineMessage == null           -> FieldInviteState.UNKNOWN
        hasDeclineMessage.isNotEmpty()      -> FieldInviteState.DECLINED
        // For example, a CREATED invite whose email equals me becomes PENDING_FOR_ME, while the
        // same invite for another email becomes PENDING.
        pending && email == me              -> FieldInviteState.PENDING_FOR_ME
        pending                             -> FieldInviteState.PENDING
        status == FieldInviteStatus.FULFILLED.statusTitle -> FieldInviteState.FULFILLED
        else                                -> FieldInviteState.UNKNOWN
    }
}
