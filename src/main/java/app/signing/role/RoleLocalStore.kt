package app.signing.role

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Provides access to stored [RoleLocal] data.
 */
interface RoleLocalStore {

    /**
     * Saves a list of roles.
     *
     * @param roles roles to save
     */
    fun saveRoles(roles: List<RoleLocal>)

    /**
     * Returns the roles of the document with the given [documentId].
     *
     * @param documentId document identifier
     */
    fun getRoles(documentId: String): Single<List<RoleLocal>>

    /**
     * Deletes roles of document with the provided [documentId].
     *
     * @param documentId document identifier
     */
    fun deleteRoles(documentId: String)

    /**
     * Deletes the role with the provided [roleId] of the document with the provided [documentId].
     */
    fun deleteRole(roleId: String, documentId: String)

    /**
     * Returns each role of the document with its contact; deliveryType and contact are null when
     * the role has no contact.
     */
    fun getRoleAssignments(documentId: String): Single<List<RoleAssignment>>

    /**
     * Sets the [name] value for a [RoleLocal] with the provided [roleId].
     *
     * @param roleId an existing role's identifier, used to locate a role to edit
     * @param name the role's new name.
     */
    fun renameRole(roleId: String, name: String): Completable
}
