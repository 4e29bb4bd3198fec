package app.auth

import app.result.ActionResult
import deeplink.DeepLinkData
import io.reactivex.Observable as s

class AccountLoader {

    /**
     * Only passes the email from the link on; nothing is checked here.
     */
    fun loadAccount(data: DeepLinkData.EmailVerifiedData): s<ActionResult.EmailVerificationResult> {
        return s.just(ActionResult.EmailVerificationResult(data.email))
    }
}
