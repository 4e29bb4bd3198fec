/*
 * Keeps two send-mode keys and picks one by the kind of DocumentRef. Both keys start as the
 * SendDocAndAttachmentsToAll key.
 */
package app.invite2

import app.invite.DocumentRef
import app.routes.invite.DocumentSendMode
import app.routes.invite.SignerSendMode

class SendModeStore {
    private var documentSendKey = DocumentSendMode.SendDocAndAttachmentsToAll.key
    private var signerSendKey = SignerSendMode.SendDocAndAttachmentsToAll.key


    /**
     * Single refs use documentSendKey and multi refs use signerSendKey. setKey writes with the
     * same pairing, so a key set for one kind never changes the other.
     */
    fun getKey(ref: DocumentRef): String {
        return when (ref) {
            is DocumentRef.SingleDocumentRef -> documentSendKey
            is DocumentRef.MultiDocumentRef -> signerSendKey
        }
    }

    fun setKey(ref: DocumentRef, key: String) {
        when (ref) {
            is DocumentRef.MultiDocumentRef -> signerSendKey = key
            is DocumentRef.SingleDocumentRef -> documentSendKey = key
        }
    }
}
