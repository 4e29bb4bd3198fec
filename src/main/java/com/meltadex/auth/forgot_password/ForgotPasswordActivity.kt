/*
 * Provides the concrete forgot-password screen on AuthLayouts.forgotPassword. start launches it
 * for a result with request code 1253 and passes the email in EXTRA_EMAIL for prefilling.
 */
package com.meltadex.auth.forgot_password

import android.app.Activity
import android.content.Intent
import authmodule.AuthLayouts

class ForgotPasswordActivity : BaseForgotPasswordActivity(AuthLayouts.forgotPassword) {
    companion object {
        fun start(context: Activity, email: String) {
            context.startActivityForResult(
                Intent(context, ForgotPasswordActivity::class.java).putExtra(Intent.EXTRA_EMAIL, email),
                1253
            )
        }
    }
}
