/*
 * Forgot-password screen variant built on BaseForgotPasswordActivity with the
 * activity_forgot_password layout, started for a result by its launcher.
 */
package com.meltadex.auth.v2

import android.app.Activity
import android.content.Intent
import com.meltadex.auth.forgot_password.BaseForgotPasswordActivity
import com.meltadex.auth.R

class ForgotPasswordActivityV2 : BaseForgotPasswordActivity(R.layout.activity_forgot_password) {

    val layoutId: Int = R.layout.activity_forgot_password

    companion object Launcher {
        /**
         * An Activity is required because the screen is started for a result, and the non-null
         * email travels as EXTRA_EMAIL.
         */
        fun start(context: Activity, email: String) {
            // 1253 is the request code of the forgot-password result
            context.startActivityForResult(
                Intent(context, ForgotPasswordActivityV2::class.java).apply {
                    putExtra(Intent.EXTRA_EMAIL, email)
                }, 1253
            )
        }
    }
}
