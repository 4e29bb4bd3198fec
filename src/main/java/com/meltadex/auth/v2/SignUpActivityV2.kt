/*
 * Registration screen variant that reuses RegisterActivity with the activity_auth_v2 layout and
 * colors the navigation bar with the primary auth color.
 */
package com.meltadex.auth.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.meltadex.auth.R
import app.register.RegisterActivity

class SignUpActivityV2 : RegisterActivity(R.layout.activity_auth_v2) {

    val layoutId: Int = R.layout.activity_auth_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.auth_color_primary)
    }

    companion object Launcher {
        /**
         * email is optional, and when omitted a null value is still stored under EXTRA_EMAIL, so
         * readers of that extra must handle null.
         */
        fun start(context: Context, email: String? = null) {
            context.startActivity(
                Intent(context, SignUpActivityV2::class.java).apply {
                    putExtra(Intent.EXTRA_EMAIL, email)
                }
            )
        }
    }
}
