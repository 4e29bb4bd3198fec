/*
 * Converts FieldInvite responses into RoleInviteItem values for one document, one output per input
 * in the same order. Expiry becomes a day count measured against the current clock, and the
 * remaining fields are copied across with small conversions.
 */
package app.invite5

import app.media.DateFormatter
import com.meltadex.network.responses.document.FieldInvite

class InviteMapper {
    fun mapInvites(
        list: List<FieldInvite>,
        documentId: String
    ): List<RoleInviteItem> {
        return list.map { mapInvite(it, documentId) }
    }

    /**
     * Remaining days come from DateFormatter.remainingDays, comparing the expiration timestamp
     * with System.currentTimeMillis().
     */
    fun mapInvite(
        invite: FieldInvite,
        documentId: String
    ): RoleInviteItem {
        // Invites without an expiration time default to 30 days.
        val daysToExpire = invite.expirationTime?.let { expirationTime ->
            DateFormatter.instance.remainingDays(expirationTime.toLong(), System.currentTimeMillis())
        } ?: 30

        val fulfillerEmail = invite.email

        // A null reassign means forwarding is not allowed, the reminder is narrowed with toInt,
        // and signingOrder and deliveryType keep their defaults of "1" and EMAIL.
        return RoleInviteItem(
            inviteId = invite.id,
            documentId = documentId,
            roleId = invite.roleId,
            roleTitle = invite.role,
            status = invite.status,
            expireInDays = daysToExpire,
            reminderInDays = invite.reminder.toInt(),
            allowForwarding = invite.reassign ?: false,
            fulfillerEmail = fulfillerEmail,
            fulfillerPhone = invite.phoneNumber
        )
    }
}
