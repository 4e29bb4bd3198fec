package app.signer

import selrobex.BelneZoState

/**
 * One row in the signers list: invite state, e-mail and an optional phone number.
 */
data class DocumentInfoSignerItem(
        val status: BelneZoState,
        val email: String,
        val phoneNumber: String?
)
