package app.signing.role

import f90.b_2
import f90.z

/**
 * Provides access to stored role contacts.
 */
interface ContactDataStore {

    /**
     * Saves the given role contacts.
     *
     * @param roles contacts to save
     */
    fun saveRoleContacts(vararg roles: RoleContactData): b_2

    /**
     * Deletes contacts of role with the provided [roleId].
     *
     * @param roleId role identifier
     */
    fun deleteContacts(roleId: String): b_2

    /**
     * Returns the role contacts with [RoleContactData.roleId] matching the provided [roleId].
     *
     * @param roleId role identifier
     */
    fun getRoleContacts(roleId: String): z<List<RoleContactData>>
}
