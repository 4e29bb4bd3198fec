/*
 * Registration screen on the auth layout. start opens it with an optional email, null by default,
 * under Intent.EXTRA_EMAIL, and layoutResId repeats the layout id passed to RegisterActivity.
 */
package com.meltadex.auth.sign_up

import android.content.Context
import android.content.Intent
import app.register.RegisterActivity
import vg.LayoutIds

class SignUpActivityV2 : RegisterActivity(LayoutIds.activity_auth) {

    val layoutResId: Int = LayoutIds.activity_auth

    companion object {

        fun start(context: Context, email: String? = null) {
            context.startActivity(
                Intent(
                    context,
                    SignUpActivityV2::class.java
                ).putExtra(Intent.EXTRA_EMAIL, email)
            )
        }
    }
}
