package app.invite.signers

import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.GroupFetchResult
import app.docgroup.EntryLookup
import app.docgroup.GroupEntry
import app.flows.model.RecipientData2
import app.invite.RecipientsService
import app.rx.toSingle
import app.rx.unpackResult
import app.signing.role.DeliveryType2
import f90.z
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class InviteSignersRecipientsProvider(
    private val recipientRemote: EntryLookup,
    private val sdlService: ConsentService
) : RecipientsService {

    override fun provide(documentId: String): z<List<RecipientData2>> {
        // Only metadata is needed to build recipients, and force = false lets a non-forced fetch
        // be used.
        val flow = sdlService.observeUpdates(documentId, listOf(ExportFormat.METADATA), force = false)
            .unpackResult()
            .filterIsInstance<GroupFetchResult.Loaded>()
            .map { it.group }
            .map { group ->
                group.documents.map { it.id }
            }.map { ids ->
                recipientRemote.findByIds(ids).map { it.toRecipient() }
            }
        return flow.toSingle()
    }

    private fun GroupEntry.toRecipient(): RecipientData2 {
        return RecipientData2(
            id = metadata.id,
            documentId = documentId,
            fileName = metadata.documentName,
            type = metadata.invite.toString(),
            email = metadata.signerEmail,
            deliveryType = DeliveryType2.EMAIL,
            phone = "",
            name = signerName
        )
    }
}
