package app.signing.role

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Provides a way to access [RoleLocal] data.
 */
interface RoleRepository {

    /**
     * Stores the given roles.
     */
    fun insertRoles(values: List<RoleLocal>): Completable

    /**
     * Removes the roles of the given document.
     */
    fun clearDocumentRoles(documentId: String): Completable

    /**
     * Fetches roles for the provided document.
     */
    fun getRoles(documentId: String, forceUpdate: Boolean): Single<List<RoleLocal>>

    /**
     * Stores the given contacts.
     */
    fun saveRoleContacts(contacts: List<RoleContactData>): Completable

    /**
     * Returns roles of the document paired with their contacts; forceUpdate has the same meaning
     * as in getRoles.
     */
    fun getRoleDetails(documentId: String, forceUpdate: Boolean): Single<List<RoleDetails>>

    /**
     * Changes the name of the role with the given roleId.
     */
    fun updateRole(roleId: String, name: String): Completable

    /**
     * Returns the stored contacts of the role with the given roleId.
     */
    fun getRoleContacts(roleId: String): Single<List<RoleContactData>>

    /**
     * Removes one role of the given document.
     */
    fun deleteRole(documentId: String, roleId: String): Completable

    /**
     * Deletes every contact stored for the role.
     */
    fun clearRoleContacts(roleId: String): Completable
}
