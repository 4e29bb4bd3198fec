package app.invite.signers

import app.abtest.SdlSyncConfig
import app.common.toT
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.document8.DocumentListItem
import app.document8.Role2
import app.document8.RoutingDetails
import app.flows.model.InviteSignersDocumentData
import app.flows.model.RecipientData2
import app.folders3.DocumentRepository
import app.routes.invite.SignerSearchSource
import app.signing.role.DeliveryType2
import app.signing.role.RoleContactData
import app.signing.role.RoleRepository
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.routings.RoutingData
import f90.s
import f90.z
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

/**
 * Supplies invite data for a document: its name, thumbnail, update time, whether it has fields,
 * and the signers still needing to act, ordered by routing.
 */
class SignersDocumentDataProvider(
    private val documentApi: DocumentRepository,
    private val dataSource: RoleRepository,
    private val metadataSource: ConsentService,
) : SignerSearchSource {

    private fun loadLocalDocument(docId: String): s<InviteSignersDocumentData> {
        return documentApi.getDocument(docId).W()
            .M { payload ->
                val doc = payload.raw
                // Only the first routing entry is used; a missing or empty routing list yields no
                // routing data, so mapRoutingData returns no signers.
                val routingInfo = doc.routingDetails?.firstOrNull()?.data.orEmpty()
                val signers = dataSource.getRoleDetails(docId, SdlSyncConfig.isSyncEnabled())
                    .W()
                    .h0 { roleDetails ->
                        val recipients = roleDetails.map { details ->
                            RecipientData2(
                                details.role.roleId,
                                docId,
                                details.role.name,
                                details.role.signingOrder,
                                details.role.colorIndex,
                                details.deliveryType,
                                details.contact,
                                false
                            )
                        }
                        mapRoutingData(routingInfo, recipients)
                    }
                    .h0 { filterFieldsByRoles(doc, it) }
                    .h0 { recipients ->
                        InviteSignersDocumentData(
                            documentName = doc.documentName,
                            thumbnailLink = doc.thumbnail?.medium ?: "",
                            updated = doc.updated,
                            hasFields = doc.hasFields(),
                            signers = recipients
                        )
                    }
                signers
            }
    }

    private fun loadRemoteDocument(docId: String): s<InviteSignersDocumentData> {
        val roles = dataSource.getRoleContacts(docId)
        // Only Failed sync states are passed on, as their error.
        val document = metadataSource.observeSyncState(docId, listOf(ExportFormat.METADATA), false)
            .unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .map { it.error }
            .toT()
        // Builds the result by combining the role contacts with the document metadata.
        return z.d0(roles, document) { roleContacts: List<RoleContactData>, doc: DocumentListItem.Document2 ->
            val routing = doc.routingDetails.firstOrNull()?.recipients.orEmpty()
            val signers = createSigners(doc.roles, roleContacts, doc.id)
            val routedSigners = mapRecipientRouting(routing, signers)
            val filteredSigners = filterFieldsByRoles(doc, routedSigners)
            InviteSignersDocumentData(
                documentName = doc.name,
                thumbnailLink = doc.thumbnailUrl,
                updated = doc.updated,
                hasFields = doc.fields.isNotEmpty(),
                signers = filteredSigners,
            )
        }.W()
    }

    override fun loadSignerById(signerId: String): s<InviteSignersDocumentData> {
        // The sync flag picks the source; loadLocalDocument reads the same flag again when
        // fetching role details.
        return if (SdlSyncConfig.isSyncEnabled()) loadLocalDocument(signerId) else loadRemoteDocument(signerId)
    }

    // Roles without a matching contact fall back to e-mail delivery and an empty contact
    private fun createSigners(
        roles: List<Role2>,
        roleContacts: List<RoleContactData>,
        docId: String
    ): List<RecipientData2> {
        return roles.mapIndexed { index, role ->
            val contact = roleContacts.firstOrNull { it.roleId == role.roleId }
            RecipientData2(
                role.roleId,
                docId,
                role.name,
                role.signingOrder.toString(),
                index,
                contact?.deliveryType ?: DeliveryType2.EMAIL,
                contact?.recipientContact ?: ""
            )
        }
    }

    private fun filterFieldsByRoles(
        document: Document,
        signers: List<RecipientData2>
    ): List<RecipientData2> {
        val unfulfilledRoleNames = document.fields.orEmpty()
            .filterNot { it.isFulfilled }
            .map { it.roleName }

        // Matching is by role name, not roleId; a signer whose role has only fulfilled fields, or
        // no fields, is excluded. Null fields count as none.
        return signers.filter { it.roleName in unfulfilledRoleNames }
    }

    // Keeps only the signers whose role still has fields without a value
    private fun filterFieldsByRoles(
        document: DocumentListItem.Document2,
        roles: List<RecipientData2>
    ): List<RecipientData2> {
        return document.fields
            .filter { it.fieldData.value == null }
            .run { roles.filter { role -> this.any { it.fieldData.roleName == role.roleName } } }
    }

    private fun mapRoutingData(
        routing: List<RoutingData>,
        signers: List<RecipientData2>
    ): List<RecipientData2> {
        val signerMap = signers.associateBy { it.roleId }
        // Output order follows the routing entries, not the signers list: signers missing from
        // routing are dropped, and getValue throws NoSuchElementException when a routing roleId
        // has no signer. Each kept signer takes the routing's signing order as a string.
        return routing.map { signerMap.getValue(it.roleId).copy(signingOrder = it.signingOrder.toString()) }
    }

    private fun mapRecipientRouting(
        routing: List<RoutingDetails.Recipient>,
        signers: List<RecipientData2>
    ): List<RecipientData2> {
        val signerMap = signers.associateBy { it.roleId }
        // Same rule keyed by inviterRole: output follows routing order, an unmatched inviterRole
        // throws, and signers absent from routing are dropped.
        return routing.map { signerMap.getValue(it.inviterRole).copy(signingOrder = it.signingOrder.toString()) }
    }
}
