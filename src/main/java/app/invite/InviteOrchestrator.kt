/*
 * Sends an invite, then updates the stored signer status for the document, then runs the config
 * source's flow. The document reference type chooses both the sending path and whether the signer
 * status is saved or deleted.
 */
package app.invite

import app.di3.EventSource
import app.flows.model.InviteFlow
import app.routes.invite.SignerStatusRepository
import io.reactivex.Completable

class InviteOrchestrator(
    private val signerStatusRepository: SignerStatusRepository,
    private val workflow: InviteWorkflow,
    private val inviteRequestService: InviteRequestService,
    private val configSource: EventSource,
) {

    fun sendInvite(flow: InviteFlow): Completable {
        // Single-document refs go to InviteWorkflow, whose methods require exactly that ref type;
        // multi-document refs go to InviteRequestService.
        val step = when (flow.entityType) {
            is DocumentRef.MultiDocumentRef -> resolveFreeFormFlow(flow)
            is DocumentRef.SingleDocumentRef -> resolveWorkflowStep(flow)
        }
        val requirement = when (val entity = flow.entityType) {
            is DocumentRef.MultiDocumentRef -> signerStatusRepository.saveSigner(entity.documentId, false)
            is DocumentRef.SingleDocumentRef -> signerStatusRepository.deleteSigner(entity.documentId, false)
        }
        // andThen keeps the order: the status update runs only after the send completes, and the
        // config flow only after that; an error at any step stops the rest.
        return step.andThen(requirement).andThen(configSource.flow())
    }

    private fun resolveWorkflowStep(flow: InviteFlow): Completable = when (flow) {
        is InviteFlow.FreeFormInviteFlow -> workflow.sendFreeFormInvites(flow)
        is InviteFlow.DefaultInviteFlow -> workflow.sendV2Invites(flow)
    }

    private fun resolveFreeFormFlow(flow: InviteFlow): Completable = when (flow) {
        is InviteFlow.FreeFormInviteFlow -> inviteRequestService.sendFreeFormInvites(flow)
        is InviteFlow.DefaultInviteFlow -> inviteRequestService.sendInvites(flow)
    }
}
