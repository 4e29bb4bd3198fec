/*
 * Sign-in screen variant that reuses SignInActivity2 with the activity_auth_v2 layout and gives
 * the navigation bar the primary auth color, not the secondary one used by the v1 and v3 screens.
 */
package com.meltadex.auth.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.meltadex.auth.R
import app.signin.SignInActivity2

class SignInActivityV2 : SignInActivity2(R.layout.activity_auth_v2) {

    val layoutId: Int = R.layout.activity_auth_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.auth_color_primary)
    }

    companion object Launcher {
        /**
         * The email is non-null here, unlike the V1 sign-in launcher, where it defaults to null.
         */
        fun start(context: Context, email: String) {
            context.startActivity(
                Intent(context, SignInActivityV2::class.java).apply {
                    putExtra(Intent.EXTRA_EMAIL, email)
                }
            )
        }
    }
}
