/*
 * Builds the data for inviting a document's signers: its name, preview, update time, whether it
 * has fields, and the list of recipients. loadSignerById picks one of two paths by the
 * SdlSyncConfig flag. The local path reads the document from DocumentRepository and role details
 * from RoleRepository. The remote path zips role contacts with a result from ConsentService. Both
 * paths build recipients, reorder and trim them by the document's first routing entry, then keep
 * only recipients whose role name matches a document field. The provider holds no mutable state of
 * its own.
 */
package app.invite.signers

import app.abtest.SdlSyncConfig
import app.common.toSingle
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
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class SignersDocumentDataProvider(
    private val documentApi: DocumentRepository,
    private val dataSource: RoleRepository,
    private val consentService: ConsentService,
) : SignerSearchSource {

    /**
     * Role details are loaded inside flatMap, once per document that findDocument emits, so they
     * can use that document's routing and fields.
     */
    private fun loadLocalDocument(docId: String): Observable<InviteSignersDocumentData> {
        return documentApi.findDocument(docId).toObservable()
            .flatMap { payload ->
                val doc = payload.raw
                // When the document has no routing details this is an empty list, and
                // mapRoutingData then yields no recipients at all.
                val routingInfo = doc.routingDetails?.firstOrNull()?.data.orEmpty()
                val signers = dataSource.getRoleDetails(docId, SdlSyncConfig.isEnabled())
                    .toObservable()
                    .map { roleDetails ->
                        val recipients = roleDetails.map { details ->
                            RecipientData2(
                                details.role.id,
                                docId,
                                details.role.name,
                                details.role.signingOrder,
                                details.role.roleColorIndex,
                                details.deliveryType,
                                details.contact,
                                false
                            )
                        }
                        // Routing runs before the field filter, so the final list keeps routing
                        // order.
                        mapRoutingData(routingInfo, recipients)
                    }
                    .map { filterFieldsByRoles(doc, it) }
                    .map { recipients ->
                        InviteSignersDocumentData(
                            documentName = doc.documentName,
                            previewUri = doc.thumbnail?.medium ?: "",
                            updatedTimeStamp = doc.updated,
                            hasFields = doc.hasFields(),
                            rolesUsedInDocument = recipients
                        )
                    }
                signers
            }
    }

    private fun loadRemoteDocument(docId: String): Observable<InviteSignersDocumentData> {
        val roles = dataSource.getRoleContacts(docId)
        val document = consentService.observeSyncState(docId, listOf(ExportFormat.METADATA), false)
            .unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .map { it.error }
            .toSingle()
        // zip emits only after both Singles succeed; an error from either one ends the stream.
        return Single.zip(roles, document) { roleContacts: List<RoleContactData>, doc: DocumentListItem.Document2 ->
            val routing = doc.routingDetails.firstOrNull()?.data.orEmpty()
            val signers = createSigners(doc.roles, roleContacts, doc.id)
            val routedSigners = mapRecipientRouting(routing, signers)
            val filteredSigners = filterFieldsByRoles(doc, routedSigners)
            InviteSignersDocumentData(
                documentName = doc.name,
                previewUri = doc.thumbnailUrl,
                updatedTimeStamp = doc.updated,
                hasFields = doc.fields.isNotEmpty(),
                rolesUsedInDocument = filteredSigners,
            )
        }.toObservable()
    }

    override fun loadSignerById(signerId: String): Observable<InviteSignersDocumentData> {
        // The flag is read on every call, and both paths use the given id as the document id.
        return if (SdlSyncConfig.isEnabled()) loadLocalDocument(signerId) else loadRemoteDocument(signerId)
    }

    // Roles without a matching contact fall back to e-mail delivery and an empty contact
    private fun createSigners(
        roles: List<Role2>,
        roleContacts: List<RoleContactData>,
        docId: String
    ): List<RecipientData2> {
        // The index goes where the local path passes roleColorIndex, so roles here are numbered by
        // list position, starting at 0.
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
        // A null field list counts as no fields, so every signer is dropped. Example: unfilled
        // fields for Buyer and Seller and a filled field for Witness turn signers Buyer, Witness,
        // Seller into Buyer, Seller, in their given order.
        val unfulfilledRoleNames = document.fields.orEmpty()
            .filterNot { it.isFulfilled() }
            .map { it.roleName }

        return signers.filter { it.roleName in unfulfilledRoleNames }
    }

    // Keeps only the signers whose role still has fields without a value
    private fun filterFieldsByRoles(
        document: DocumentListItem.Document2,
        roles: List<RecipientData2>
    ): List<RecipientData2> {
        // Only fields whose toolId is null count. A signer stays if at least one such field
        // carries its role name, and signers keep their input order.
        return document.fields
            .filter { it.fieldData.toolId == null }
            .run { roles.filter { role -> this.any { it.fieldData.roleName == role.roleName } } }
    }

    private fun mapRoutingData(
        routing: List<RoutingData>,
        signers: List<RecipientData2>
    ): List<RecipientData2> {
        // associateBy keeps the last signer for a repeated roleId. The output follows routing
        // order and takes the routing's signingOrder as text. Example: routing (r2, 1), (r1, 2)
        // with signers r1, r2, r3 gives r2 with "1", then r1 with "2"; r3 is dropped. A routing
        // roleId missing from signers makes getValue throw NoSuchElementException.
        val signerMap = signers.associateBy { it.roleId }
        return routing.map { signerMap.getValue(it.roleId).copy(signingOrder = it.signingOrder.toString()) }
    }

    /**
     * Applies the mapping of mapRoutingData to the RoutingDetails.Data entries of a
     * DocumentListItem.Document2.
     */
    private fun mapRecipientRouting(
        routing: List<RoutingDetails.Data>,
        signers: List<RecipientData2>
    ): List<RecipientData2> {
        val signerMap = signers.associateBy { it.roleId }
        // Same rule keyed by roleId: output follows routing order, an unmatched inviterRole
        // throws, and signers absent from routing are dropped.
        return routing.map { signerMap.getValue(it.roleId).copy(signingOrder = it.signingOrder.toString()) }
    }
}
