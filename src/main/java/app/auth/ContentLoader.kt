/*
 * Wraps a password-reset deep link's code in a reset result, emitted once with no I/O.
 */
package app.auth

import app.result.ActionResult
import deeplink.DeepLinkData
import io.reactivex.Observable

class ContentLoader {

    fun loadContent(data: DeepLinkData.PasswordReset): Observable<ActionResult.ResetPasswordResult> {
        return Observable.just(ActionResult.ResetPasswordResult(data.code))
    }
}
