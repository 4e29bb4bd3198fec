package app.invite.signers

import app.signing.role.RoleContactData
import app.signing.role.RoleRepository
import app.util2.toObservable
import f90.z

class InviteSignersLookup(private val repository: RoleRepository) {

    fun loadRecipients(list: List<String>): z<List<RoleContactData>> {
        // Each role id is queried separately, and the per-id contact lists are flattened into one
        // list.
        return list.toObservable()
            .V { repository.getRoleContacts(it) }
            .L0()
            .G { it.flatten() }
    }
}
