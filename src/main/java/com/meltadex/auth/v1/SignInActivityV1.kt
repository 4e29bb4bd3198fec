/*
 * Sign-in screen variant that reuses SignInActivity2 with the activity_auth_v1 layout and colors
 * the navigation bar with the secondary auth color after the base setup.
 */
package com.meltadex.auth.v1

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.meltadex.auth.R
import app.signin.SignInActivity2

class SignInActivityV1 : SignInActivity2(R.layout.activity_auth_v1) {

    val layoutId: Int = R.layout.activity_auth_v1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.auth_color_secondary)
    }

    companion object Launcher {
        /**
         * email defaults to null but is still put under EXTRA_EMAIL, so the started screen gets
         * either an address or a null extra.
         */
        fun start(context: Context, email: String? = null) {
            context.startActivity(
                Intent(context, SignInActivityV1::class.java).apply {
                    putExtra(Intent.EXTRA_EMAIL, email)
                }
            )
        }
    }
}
