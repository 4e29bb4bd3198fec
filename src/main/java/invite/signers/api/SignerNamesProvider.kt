/*
 * Declares a source that emits lists of signer names as an RxJava stream.
 */
package invite.signers.api

import io.reactivex.Observable

interface SignerNamesProvider {
    fun loadSignerNames(): Observable<List<String>>
}
