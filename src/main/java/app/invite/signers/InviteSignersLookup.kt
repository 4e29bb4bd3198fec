/*
 * Collects role contacts for a list of role ids into one flat list.
 */
package app.invite.signers

import app.signing.role.RoleContactData
import app.signing.role.RoleRepository
import app.util2.toObservable
import io.reactivex.Single

class InviteSignersLookup(private val repository: RoleRepository) {

    fun loadRecipients(list: List<String>): Single<List<RoleContactData>> {
        // flatMapSingle merges results in completion order, not input order, and an empty input
        // yields an empty list.
        return list.toObservable()
            .flatMapSingle { repository.getRoleContacts(it) }
            .toList()
            .map { it.flatten() }
    }
}
