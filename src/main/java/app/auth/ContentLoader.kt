package app.auth

import app.result.ActionResult
import deeplink.DeepLinkData
import io.reactivex.Observable as s

class ContentLoader {

    /**
     * Passes the reset code on unchanged; it is checked later, not here.
     */
    fun loadContent(data: DeepLinkData.PasswordReset): s<ActionResult.ResetPasswordResult> {
        return s.just(ActionResult.ResetPasswordResult(data.code))
    }
}
