/*
 * Forgot-password screen variant on BaseForgotPasswordActivity that differs from the v2 screen
 * only by centering its container's children horizontally after the base setup.
 */
package com.meltadex.auth.v3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.meltadex.auth.forgot_password.BaseForgotPasswordActivity
import com.meltadex.auth.R

class ForgotPasswordActivityV3 : BaseForgotPasswordActivity(R.layout.activity_forgot_password) {

    val layoutId: Int = R.layout.activity_forgot_password

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // center the content horizontally
        findViewById<View>(R.id.forgot_password_container)?.run {
            // This cast smart-casts the view so gravity can be set as a LinearLayout property, and
            // it throws ClassCastException if the container is another view type.
            this as LinearLayout
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    companion object Launcher {
        /**
         * The caller must be an Activity because the screen is started for a result, and the email
         * is sent as EXTRA_EMAIL.
         */
        fun start(context: Activity, email: String) {
            // 1253 is the request code of the forgot-password result
            context.startActivityForResult(Intent(context, ForgotPasswordActivityV3::class.java).apply {
                putExtra(Intent.EXTRA_EMAIL, email)
            }, 1253)
        }
    }
}
