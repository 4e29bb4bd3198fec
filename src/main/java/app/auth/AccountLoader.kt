package app.auth

import app.result.ActionResult
import deeplink.DeepLinkData
import f90.s

class AccountLoader {

    /**
     * Only passes the email from the link on; nothing is checked here.
     */
    fun loadAccount(data: DeepLinkData.EmailVerifiedData): s<ActionResult.EmailVerificationResult> {
        return s.f0(ActionResult.EmailVerificationResult(data.email))
    }
}
