/*
 * Opens the forgot-password screen for a result, passing the email under Intent.EXTRA_EMAIL.
 * layoutResId repeats the layout id already given to BaseForgotPasswordActivity.
 */
package com.meltadex.auth.forgot_password

import android.app.Activity
import android.content.Intent
import vg.LayoutIds

class ForgotPasswordActivityV2 : BaseForgotPasswordActivity(LayoutIds.activity_forgot_password) {

    companion object {

        /**
         * The host must be an Activity because the result comes back to its onActivityResult under
         * request code 1253, which the host has to match.
         */
        fun start(host: Activity, email: String?) {
            host.startActivityForResult(
                Intent(host, ForgotPasswordActivityV2::class.java)
                    .putExtra(Intent.EXTRA_EMAIL, email),
                1253 // request code
            )
        }
    }

    val layoutResId: Int = LayoutIds.activity_forgot_password
}
