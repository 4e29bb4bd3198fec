/*
 * Passes default invites straight to InviteRequestFactory. Free-form invites with no addresses
 * become a RecipientsListIsEmpty error Completable, so no API call is made.
 */
package app.invite

import app.flows.model.InviteFlow.DefaultInviteFlow
import app.flows.model.InviteFlow.FreeFormInviteFlow
import com.meltadex.screen_invite_signers.invite.RecipientsListIsEmpty
import io.reactivex.Completable

class InviteRequestService(
    private val invites: InviteRequestFactory,
) {

    fun sendInvites(flow: DefaultInviteFlow): Completable {
        return invites.sendInvites(flow)
    }

    fun sendFreeFormInvites(flow: FreeFormInviteFlow): Completable {
        return if (flow.toEmails.isEmpty()) {
            Completable.error(RecipientsListIsEmpty())
        } else {
            invites.sendFreeFormInvites(flow)
        }
    }
}
