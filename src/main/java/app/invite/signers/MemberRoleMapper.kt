package app.invite.signers

import app.flows.model.RecipientData2
import app.signing.role.RoleContactData

/**
 * Fills the roles of an invite with the contacts already saved for them.
 */
class MemberRoleMapper {

    /**
     * A role takes the contact saved for the same role of the same document (delivery type and
     * address); a role without a saved contact stays as it is.
     */
    fun toRecipients(roles: List<RecipientData2>, contacts: List<RoleContactData>): List<RecipientData2> =
        roles.map { role ->
            val contact = contacts.firstOrNull { it.roleId == role.roleId && it.documentId == role.documentId }
            if (contact == null) role
            else role.copy(deliveryType = contact.deliveryType, contact = contact.recipientContact)
        }
}
