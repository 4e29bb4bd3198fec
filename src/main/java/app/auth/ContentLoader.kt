package app.auth

import app.result.ActionResult
import deeplink.DeepLinkData
import f90.s

class ContentLoader {

    /**
     * Passes the reset code on unchanged; it is checked later, not here.
     */
    fun loadContent(data: DeepLinkData.PasswordReset): s<ActionResult.ResetPasswordResult> {
        return s.f0(ActionResult.ResetPasswordResult(data.code))
    }
}
