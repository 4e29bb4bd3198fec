/*
 * Turns an invite flow into request bodies and returns the API call as a Completable. Both methods
 * accept only single-document flows: the default flow sends one signers request, and the free-form
 * flow sends one request per recipient email.
 */
package app.invite

import app.flows.model.InviteFlow
import app.network.api.MeltaDexApiService
import com.meltadex.network.body.invites.DocumentFreeFormInvitesBody
import com.meltadex.network.body.invites.v2.InviteSignersBodyV2
import io.reactivex.Completable
import io.reactivex.Observable

class InviteBodyMapper(
    private val invitesApi: MeltaDexApiService,
) {

    fun createInviteSignersRequest(flow: InviteFlow.DefaultInviteFlow): Completable {
        // Any other reference throws IllegalArgumentException; passing the check also smart-casts
        // entityType, so documentId can be read below.
        require(flow.entityType is DocumentRef.SingleDocumentRef)

        val documentUuid = flow.entityType.documentId

        val signers = flow.signers.map { it.toSignerBody() }
        val from = flow.senderEmail
        val emailSettingArray = emptyList<String>()
        val cc = flow.stepCC.map { it.mapToBody() }
        val subject = ""
        val message = ""
        val viewers = flow.stepViewers.map { it.toViewerBody() }
        // Email settings, subject and message are sent empty, while signers, cc and viewers are
        // mapped from the flow.
        val second = InviteSignersBodyV2(
            signers,
            from,
            emailSettingArray,
            cc,
            subject,
            message,
            viewers,
        )
        return invitesApi.inviteSignersV2(documentUuid, second)
    }

    fun createFreeFormInviteRequest(flow: InviteFlow.FreeFormInviteFlow): Completable {
        require(flow.entityType is DocumentRef.SingleDocumentRef)

        val documentUuid = flow.entityType.documentId
        // One invite body per recipient address, built before the stream starts.
        val bodies = flow.toEmails.map { email: String ->
            DocumentFreeFormInvitesBody(
                emptyList(),
                email,
                flow.senderEmail,
                flow.emailSettings.subject
                    .orEmpty(),
                flow.emailSettings.msg
                    .orEmpty(),
            )
        }
        // flatMapCompletable starts each request without waiting for the previous one, completes
        // once all have completed and fails on the first error. For example, three addresses give
        // three calls, and an empty list completes with no call.
        return Observable
            .fromIterable(bodies)
            .flatMapCompletable { body: DocumentFreeFormInvitesBody ->
                invitesApi.sendDocumentFreeFormInvites(documentUuid, body)
            }
    }
}
