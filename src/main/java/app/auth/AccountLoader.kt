/*
 * Turns an email-verified deep link straight into a verification result that carries the link's
 * email, emitted once.
 */
package app.auth

import app.result.ActionResult
import deeplink.DeepLinkData
import io.reactivex.Observable

class AccountLoader {

    fun loadAccount(data: DeepLinkData.EmailVerifiedData): Observable<ActionResult.EmailVerificationResult> {
        return Observable.just(ActionResult.EmailVerificationResult(data.email))
    }
}
