/*
 * Registration screen variant that reuses RegisterActivity with the activity_auth_v1 layout and
 * sets the navigation bar to the secondary auth color.
 */
package com.meltadex.auth.v1

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.meltadex.auth.R
import app.register.RegisterActivity

class SignUpActivityV1 : RegisterActivity(R.layout.activity_auth_v1) {

    val layoutId: Int = R.layout.activity_auth_v1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.auth_color_secondary)
    }

    companion object Launcher {
        /**
         * Unlike the other sign-in and sign-up launchers, this one passes no email extra.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SignUpActivityV1::class.java))
        }
    }
}
