/*
 * Holds one signer's invite status and contact details for a row.
 */
package app.signer

import selrobex.FieldInviteState

data class DocumentInfoSignerItem(
        val status: FieldInviteState,
        val email: String,
        val phoneNumber: String?
)
