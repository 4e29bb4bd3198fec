/*
 * Sends invites for a single document in two steps: it first applies the completion setting as a
 * send mode, then issues the request built by InviteBodyMapper. If the mode step fails, no invite
 * is sent.
 */
package app.invite

import app.flows.model.InviteFlow
import app.network.api.MeltaDexApiService
import app.routes.invite.DocumentSendMode
import com.meltadex.screen_invite_signers.invite.RecipientsListIsEmpty
import io.reactivex.Completable

class InviteWorkflow(
    private val invitesApi: MeltaDexApiService,
    private val bodyMapper: InviteBodyMapper,
) {
    private fun createInviteCompletable(documentId: String, sendMode: String): Completable {
        // Sending the document and attachments to everyone needs no extra setting.
        return if (sendMode == DocumentSendMode.SendDocAndAttachmentsToAll.key) {
            Completable.complete()
        } else {
            // Any other key is posted to setEmailOnlyMode, and ignoreElements drops the emitted
            // value so that only completion or an error is passed on.
            invitesApi.setEmailOnlyMode(documentId, sendMode).ignoreElements()
        }
    }

    fun sendV2Invites(flow: InviteFlow.DefaultInviteFlow): Completable {
        require(flow.entityType is DocumentRef.SingleDocumentRef)

        return createInviteCompletable(
            flow.entityType.documentId,
            flow.onCompletionSettingKey
        ).andThen(
            bodyMapper.createInviteSignersRequest(flow)
        )
    }

    fun sendFreeFormInvites(flow: InviteFlow.FreeFormInviteFlow): Completable {
        require(flow.entityType is DocumentRef.SingleDocumentRef)

        val documentId = flow.entityType.documentId
        // An empty address list fails with RecipientsListIsEmpty before any request, including the
        // mode setting; otherwise the mapper would complete having sent nothing.
        return if (flow.toEmails.isEmpty()) {
            Completable.error(RecipientsListIsEmpty())
        } else {
            createInviteCompletable(
                documentId,
                flow.onCompletionSettingKey
            ).andThen(bodyMapper.createFreeFormInviteRequest(flow))
        }
    }
}
