package app.routes.invite

import app.flows.model.InviteSignersDocumentData
import f90.s

interface SignerLookupSource {
    /**
     * Emits the document data for a single signer id.
     */
    fun loadSigner(id: String): s<InviteSignersDocumentData>
}
