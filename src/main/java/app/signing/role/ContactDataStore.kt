package app.signing.role

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Provides access to stored role contacts.
 */
interface ContactDataStore {

    /**
     * Saves the given role contacts.
     *
     * @param roles contacts to save
     */
    fun saveRoleContacts(vararg roles: RoleContactData): Completable

    /**
     * Deletes contacts of role with the provided [roleId].
     *
     * @param roleId role identifier
     */
    fun deleteContacts(roleId: String): Completable

    /**
     * Returns the role contacts with [RoleContactData.roleId] matching the provided [roleId].
     *
     * @param roleId role identifier
     */
    fun getRoleContacts(roleId: String): Single<List<RoleContactData>>
}
