package app.signing3

import io.reactivex.Observable

interface SigningRequester {

    /**
     * Returns an Observable wrapping Unit; the call carries no payload beyond completion.
     */
    fun requestSigning(
        documentId: String,
        signatureId: String,
        title: String,
    ): Observable<Unit>
}
