/*
 * Builds a document's recipient list from its consent group metadata. It waits for a loaded group,
 * collects the ids of the group's documents, looks up the matching role entries and maps each one
 * to a RecipientData2. The result is returned as a single RxJava value.
 */
package app.invite.signers

import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.docgroup.EntryLookup
import app.docgroup.InviteRole
import app.flows.model.RecipientData2
import app.invite.RecipientsService
import app.common.toSingle
import app.common.unpackResult
import app.signing.role.DeliveryType2
import io.reactivex.Single
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class InviteSignersRecipientsProvider(
    private val recipientRemote: EntryLookup,
    private val sdlService: ConsentService
) : RecipientsService {

    override fun fetchRecipients(documentId: String): Single<List<RecipientData2>> {
        // There is no forced refresh here, and only METADATA is requested because only document
        // ids are needed.
        val flow = sdlService.observeUpdates(documentId, listOf(ExportFormat.METADATA), forceRefresh = false)
            .unpackResult()
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .map { group ->
                group.getDocuments().map { it.id }
            }.map { ids ->
                recipientRemote.findByIds(ids).map { it.toRecipient() }
            }
        return flow.toSingle()
    }

    private fun InviteRole.toRecipient(): RecipientData2 {
        // documentId takes the entry's name, signingOrder is turned into text, contact stays empty
        // and delivery is always EMAIL.
        return RecipientData2(
            roleId = role.roleId,
            documentId = name,
            roleName = role.name,
            signingOrder = role.signingOrder.toString(),
            roleColorIndex = role.colorIndex,
            deliveryType = DeliveryType2.EMAIL,
            contact = "",
            isViewer = signer
        )
    }
}
