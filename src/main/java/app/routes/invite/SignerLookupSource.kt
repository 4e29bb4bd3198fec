/*
 * Streams InviteSignersDocumentData for one signer id as an RxJava Observable.
 */
package app.routes.invite

import app.flows.model.InviteSignersDocumentData
import io.reactivex.Observable

interface SignerLookupSource {
    fun loadSigner(id: String): Observable<InviteSignersDocumentData>
}
