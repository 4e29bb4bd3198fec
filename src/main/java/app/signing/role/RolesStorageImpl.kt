/*
 * Stores and reads signing roles and their contacts through RxJava types: role rows go through
 * remoteSource, and per-role contact rows go through localSource. Reads take a remote flag. When
 * it is true, roles come from remoteSource; otherwise they are built from the metadata sync state
 * that consentService reports for the document. Role details pair each role with a contact,
 * defaulting to EMAIL delivery and an empty contact. Writes to remoteSource are wrapped in
 * Completable.fromAction, so the store call runs on subscription, not when the method is called.
 */
package app.signing.role

import app.common.toSingle
import app.common.unpackResult
import app.consent3.ConsentService
import app.consent3.ExportFormat
import app.consent3.SyncState
import app.document8.DocumentListItem
import app.document8.RoutingDetails
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.flow.filterIsInstance

/**
 * Implementation of [RoleRepository], this class is responsible for the management and storage
 * of roles
 * @property remoteSource store for document roles
 * @property localSource store for role contacts
 * @property consentService document metadata, used to parse roles when they are not read from [remoteSource]
 */
class RolesStorageImpl(
    private val remoteSource: RoleLocalStore,
    private val localSource: ContactDataStore,
    private val consentService: ConsentService
): RoleRepository {

    /**
     * Nothing is saved until the returned Completable is subscribed, and an exception thrown by
     * saveRoles is delivered as onError.
     */
    override fun insertRoles(roles: List<RoleLocal>): Completable =
        Completable.fromAction {
            remoteSource.saveRoles(roles)
        }

    override fun clearDocumentRoles(documentId: String): Completable =
        Completable.fromAction { remoteSource.deleteRoles(documentId) }

    override fun getRoles(documentId: String, remote: Boolean): Single<List<RoleLocal>> =
        if (remote) {
            remoteSource.getRoles(documentId)
        } else {
            parseRolesFromSdl(documentId)
        }

    /**
     * Spreads the list into the store's vararg parameter, so an empty list passes zero items.
     */
    override fun saveRoleContacts(roles: List<RoleContactData>): Completable =
        localSource.saveRoleContacts(*roles.toTypedArray())

    /**
     * The store takes roleId before documentId, which is the reverse of this method's parameter
     * order.
     */
    override fun deleteRole(documentId: String, roleId: String): Completable =
        Completable.fromAction { remoteSource.deleteRole(roleId, documentId) }

    override fun getRoleDetails(documentId: String, remote: Boolean): Single<List<RoleDetails>> =
        if (remote) {
            // EmailRoleMapper is a stateless object, so the same instance serves every call.
            remoteSource.getRoleAssignments(documentId).map(EmailRoleMapper)
        } else {
            // Roles parsed from metadata are joined with the stored contacts for the same
            // document. Roles with no contact still appear, and contacts with no matching role are
            // dropped.
            parseRolesFromSdl(documentId).flatMap { roles ->
                localSource.getRoleContacts(documentId).map(RoleEmailsMapper(roles))
            }
        }

    override fun getRoleContacts(documentId: String): Single<List<RoleContactData>> =
        localSource.getRoleContacts(documentId)

    override fun clearRoleContacts(documentId: String): Completable =
        localSource.deleteContacts(documentId)

    override fun updateRole(documentId: String, name: String): Completable {
        // The contacts are read and rewritten by RoleRenamer before any stored row is touched.
        return localSource.getRoleContacts(documentId).map(RoleRenamer(name)).flatMapCompletable {
            // andThen starts the save only after the delete completes, so a failed delete means
            // nothing is saved.
            localSource.deleteContacts(documentId).andThen(localSource.saveRoleContacts(*it.toTypedArray()))
        }
    }

    private fun parseRolesFromSdl( documentId: String): Single<List<RoleLocal>> {
        val flow =  consentService.observeSyncState(
            documentId,
            listOf(ExportFormat.METADATA),
            false
        )

        // Only Failed states are kept, and their error field is read as the document holding
        // routingDetails and roles.
        return flow.unpackResult()
            .filterIsInstance<SyncState.Failed>()
            .toSingle()
            .map { syncState ->
                val responseData = syncState.error
                // Flattening merges the data list of every routingDetails entry into one list.
                val roles = responseData.routingDetails
                    .map { it.data }
                    .flatten()
                // When the flattened routing recipients are fewer than the declared roles, the
                // roles list is used instead, so no declared role is missed. For example, 2
                // recipients against 3 roles yields 3 entries from parseRoles, with roleColorIndex 0, 1 and
                // 2.
                if (roles.size < responseData.roles.size) {
                    responseData.parseRoles()
                } else {
                    // With 3 recipients and 2 declared roles, this branch runs and yields 3
                    // entries with roleColorIndex 0 to 2.
                    roles.mapRoleListItems(responseData.id)
                }
            }
   }

    /**
     * roleColorIndex is the index in the list, not signingOrder. signingOrder is kept as text, so 1 becomes
     * "1".
     */
    private fun DocumentListItem.Document2.parseRoles(): List<RoleLocal> =  roles.mapIndexed { index, role ->
        RoleLocal(
            id = role.roleId,
            roleColorIndex = index,
            name = role.name,
            documentId = id,
            signingOrder = role.signingOrder.toString()
        )
    }

    /**
     * Same mapping as parseRoles, but from routing data, with documentId passed in by the caller
     * instead of read from the item.
     */
    private fun List<RoutingDetails.Data>.mapRoleListItems(documentId: String): List<RoleLocal> =
        mapIndexed { index, detail ->
            RoleLocal(
                id = detail.roleId,
                roleColorIndex = index,
                name = detail.name,
                documentId =  documentId,
                signingOrder = detail.signingOrder.toString()
            )
        }

    private class RoleEmailsMapper(private val roles: List<RoleLocal>) : Function1<List<RoleContactData>, List<RoleDetails>> {
        override fun invoke(p1: List<RoleContactData>): List<RoleDetails> {
            // Output order and length follow roles. Each lookup takes the first contact with a
            // matching roleId, so later duplicates for the same role are ignored.
            return roles.map { role ->
                RoleDetails(
                    role = role,
                    deliveryType = p1.firstOrNull { it.roleId == role.id }?.deliveryType ?: DeliveryType2.EMAIL,
                    contact = p1.firstOrNull { it.roleId == role.id }?.recipientContact ?: "",
                )
            }
        }
    }

    private class RoleRenamer(private val name: String) : Function1<List<RoleContactData>, List<RoleContactData>> {
        override fun invoke(p1: List<RoleContactData>): List<RoleContactData> {
            // Returns copies with documentId set to the given name; every other field stays as
            // read.
            return p1.map { it.copy(documentId = name)}
        }
    }

    private object EmailRoleMapper : Function1<List<RoleAssignment>, List<RoleDetails>> {
        override fun invoke(p1: List<RoleAssignment>): List<RoleDetails> {
            // Keeps input order and length. A null deliveryType becomes EMAIL and a null contact
            // becomes an empty string.
            return p1.map { assignment ->
                RoleDetails(
                    deliveryType = assignment.deliveryType ?: DeliveryType2.EMAIL,
                    contact = assignment.contact ?: "",
                    role = assignment.role
                )
            }
        }
    }
}
