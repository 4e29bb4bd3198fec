package app.routes.invite

import app.flows.model.InviteSignersDocumentData
import f90.s

interface SignerSearchSource {
    /**
     * Emits the document data for a single signer id.
     */
    fun loadSignerById(id: String): s<InviteSignersDocumentData>
}
