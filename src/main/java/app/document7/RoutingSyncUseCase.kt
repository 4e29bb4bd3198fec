/*
 * Rebuilds the stored roles and role contacts of a document, either from its routing details or,
 * when those have fewer entries than its roles, from its own role list. syncRouting loads the
 * stored roles and contacts together and builds the new lists. It then replaces the stored data in
 * order: clear roles, insert roles, clear contacts, save contacts. Only after that does it re-emit
 * the document. applyRoutingChanges touches only contacts: it re-points them to role ids taken
 * from a list item's routing details, matched by recipient name.
 */
package app.document7

import app.abtest.SdlSyncConfig
import app.document8.DocumentListItem
import app.signing.role.RoleContactData
import app.signing.role.RoleLocal
import app.signing.role.RoleRepository
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.routings.RoutingData
import com.meltadex.network.responses.document.routings.RoutingDetail
import io.reactivex.Completable
import io.reactivex.Observable

class RoutingSyncUseCase(
    private val roleRepository: RoleRepository
) {

    /**
     * zipWith waits for both loads, and the same document object is emitted only after the whole
     * replace chain completes.
     */
    fun syncRouting(document: Document): Observable<Document> {
        return roleRepository.getRoles(document.id, SdlSyncConfig.isEnabled())
            .zipWith(
                roleRepository.getRoleContacts(document.id)
            ) { roles, details ->
                buildRoutingPairs(document, roles, details)
            }
            .flatMapObservable { (roles, details) ->
                buildRoutingFlow(roles, details, document.id)
                    .andThen(Observable.just(document))
            }
    }

    private fun buildRoutingPairs(
        document: Document,
        resolvedRoles: List<RoleLocal>,
        contacts: List<RoleContactData>
    ): Pair<List<RoleLocal>, List<RoleContactData>> {
        val roles = ArrayList<RoleLocal>()
        val details = ArrayList<RoleContactData>()
        // Fewer routing entries than roles: fall back to the document's own roles
        if ((document.routingDetails?.map(RoutingDetail::data)?.flatten()?.size ?: 0) < document.roles.orEmpty().size) {
            // Example: two routing details holding 1 entry each against three document roles gives
            // 2 < 3, so the three roles are stored with color indices 0, 1 and 2. Null routing
            // details count as 0.
            roles.addAll(rolesAsRoutingItems(document))
            details.addAll(resolveDetailNames(resolvedRoles, roles, contacts))
        } else {
            // Also reached when the document has no roles and no routing entries, which stores no
            // roles. Routing entries are kept in full even when they outnumber the roles.
            val routingData = document.routingDetails?.map(RoutingDetail::data)?.flatten().orEmpty()
            val routingItems = routingDataItems(document.id, routingData)
            roles.addAll(routingItems)
            // In both branches contacts are re-pointed to the roles that are stored.
            details.addAll(resolveDetailNames(resolvedRoles, routingItems, contacts))
        }

        return roles to details
    }

    /**
     * roleColorIndex is the position in document.roles, and signingOrder is the role's signingOrder as
     * given.
     */
    private fun rolesAsRoutingItems(document: Document): List<RoleLocal> =
        document.roles?.mapIndexed { index, role ->
            RoleLocal(
                id = role.roleId,
                roleColorIndex = index,
                name = role.name,
                documentId = document.id,
                signingOrder = role.signingOrder
            )
        }.orEmpty()

    /**
     * roleColorIndex counts across the flattened list. For example, two details holding 2 and 1 entries
     * give roleColorIndex 0, 1, 2.
     */
    private fun routingDataItems(
        documentId: String,
        routingData: List<RoutingData>
    ): List<RoleLocal> =
        routingData.mapIndexed { index, data ->
            RoleLocal(
                id = data.roleId,
                roleColorIndex = index,
                name = data.name,
                documentId = documentId,
                signingOrder = data.signingOrder.toString()
            )
        }

    /**
     * A contact's roleId is looked up among the previously stored roles to get a name, and the new
     * item with that name supplies the new id. If either lookup fails, the old roleId stays.
     */
    private fun resolveDetailNames(
        resolvedRoles: List<RoleLocal>,
        routingItems: List<RoleLocal>,
        contacts: List<RoleContactData>
    ): List<RoleContactData> {
        // If names repeat, associateBy keeps the last item for each name.
        val itemsByName = routingItems.associateBy(RoleLocal::name)

        // Re-points each contact to the routing item whose name matches its current role
        return contacts.map { contact ->
            val name = itemsByName[resolvedRoles.find { it.id == contact.roleId }?.name]
                ?.id
                ?: contact.roleId

            contact.copy(roleId = name)
        }
    }

    /**
     * Each step starts only after the previous one completes. An error stops the remaining steps,
     * so the stored data can end up only partly replaced.
     */
    private fun buildRoutingFlow(
        roles: List<RoleLocal>,
        details: List<RoleContactData>,
        documentId: String
    ): Completable =
        roleRepository.clearDocumentRoles(documentId)
            .andThen(roleRepository.insertRoles(roles))
            .andThen(roleRepository.clearRoleContacts(documentId))
            .andThen(roleRepository.saveRoleContacts(details))

    /**
     * Contacts are read, their role ids rewritten, then cleared and saved again; roles are left
     * unchanged.
     */
    fun applyRoutingChanges(document: DocumentListItem.Document2): Completable =
        roleRepository.getRoleContacts(document.id)
            .map { contacts ->
                mapRecipientNames(contacts, document)
            }
            .flatMapCompletable { contacts ->
                roleRepository.clearRoleContacts(document.id)
                    .andThen(roleRepository.saveRoleContacts(contacts))
            }

    private fun mapRecipientNames(
        contacts: List<RoleContactData>,
        doc: DocumentListItem.Document2
    ): List<RoleContactData> {
        val docRecipients = doc.routingDetails.map { it.data }.flatten()
        // If recipient names repeat, the last recipient for each name is kept.
        val docRecipientsByName = docRecipients.associateBy { it.name }

        // find returns the first contact with the same roleId, so contacts sharing a role all use
        // that first contact's recipientName. For example, contacts (r1, "X") and (r1, "Y") are
        // both matched by "X".
        return contacts.map { contact ->
            val relatedDocRecipient =
                docRecipientsByName[contacts.find { it.roleId == contact.roleId }?.recipientName]

            // When no recipient matches, the contact keeps its current roleId.
            contact.copy(roleId = relatedDocRecipient?.roleId ?: contact.roleId)
        }
    }

}
