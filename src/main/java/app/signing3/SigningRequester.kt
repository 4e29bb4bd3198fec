package app.signing3

import io.reactivex.Observable as s

interface SigningRequester {

    /**
     * Returns an s wrapping Unit; the call carries no payload beyond completion.
     */
    fun requestSigning(
        documentId: String,
        signatureId: String,
        title: String,
    ): s<Unit>
}
