package selrobex

import com.meltadex.network.responses.document.FieldInvite
import com.meltadex.network.responses.document.invite.FieldInviteStatus

/**
 * The checks are ordered: expiry wins over everything, then decline state, then pending, then
 * fulfilled.
 */
fun FieldInvite.resolveInviteState(me: String): BelneZoState {
    val hasDeclineMessage = declineMessages
    val pending = status == FieldInviteStatus.PENDING.statusTitle || status == FieldInviteStatus.CREATED.statusTitle
    return when {
        isExpired                           -> BelneZoState.EXPIRED
        // A null decline list yields UNKNOWN even when the status would otherwise match.
        hasDeclineMessage == null           -> BelneZoState.UNKNOWN
        hasDeclineMessage.isNotEmpty()      -> BelneZoState.DECLINED
        // The email must match me exactly, with the same case.
        pending && email == me              -> BelneZoState.PENDING_FOR_ME
        pending                             -> BelneZoState.PENDING
        status == FieldInviteStatus.FULFILLED.statusTitle -> BelneZoState.FULFILLED
        else                                -> BelneZoState.UNKNOWN
    }
}
