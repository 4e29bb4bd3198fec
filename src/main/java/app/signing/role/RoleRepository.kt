package app.signing.role

import f90.b_2
import f90.z

/**
 * Provides a way to access [RoleLocal] data.
 */
interface RoleRepository {

    /**
     * Stores the given roles.
     */
    fun insertRoles(values: List<RoleLocal>): b_2

    /**
     * Removes the roles of the given document.
     */
    fun clearDocumentRoles(documentId: String): b_2

    /**
     * Fetches roles for the provided document.
     */
    fun getRoles(documentId: String, forceUpdate: Boolean): z<List<RoleLocal>>

    /**
     * Stores the given contacts.
     */
    fun saveRoleContacts(contacts: List<RoleContactData>): b_2

    /**
     * Returns roles of the document paired with their contacts; forceUpdate has the same meaning
     * as in getRoles.
     */
    fun getRoleDetails(documentId: String, forceUpdate: Boolean): z<List<RoleDetails>>

    /**
     * Changes the name of the role with the given roleId.
     */
    fun updateRole(roleId: String, name: String): b_2

    /**
     * Returns the stored contacts of the role with the given roleId.
     */
    fun getRoleContacts(roleId: String): z<List<RoleContactData>>

    /**
     * Removes one role of the given document.
     */
    fun deleteRole(documentId: String, roleId: String): b_2

    /**
     * Deletes every contact stored for the role.
     */
    fun clearRoleContacts(roleId: String): b_2
}
