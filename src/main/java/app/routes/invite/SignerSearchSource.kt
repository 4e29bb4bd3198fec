/*
 * Same contract as SignerLookupSource under a different method name: an Observable of data for
 * each id.
 */
package app.routes.invite

import app.flows.model.InviteSignersDocumentData
import io.reactivex.Observable

interface SignerSearchSource {
    fun loadSignerById(id: String): Observable<InviteSignersDocumentData>
}
