/*
 * Registration screen variant on RegisterActivity with the activity_auth_v3 layout and the
 * secondary navigation bar color, hiding the soft keyboard on back press as SignInActivityV3 does.
 */
package com.meltadex.auth.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.meltadex.auth.R
import app.register.RegisterActivity
import util.hideKeyboard as hideSoftKeyboard

class SignUpActivityV3 : RegisterActivity(R.layout.activity_auth_v3) {

    val layoutId: Int = R.layout.activity_auth_v3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.navigationBarColor = ContextCompat.getColor(this, R.color.auth_color_secondary)
    }

    override fun onBackPressed() {
        // currentFocus is null when no view has focus, so the keyboard call runs only for a
        // focused view, before the base back handling.
        currentFocus?.let { hideSoftKeyboard(it) }
        super.onBackPressed()
    }

    companion object Launcher {
        /**
         * A null email default is still put as the EXTRA_EMAIL value.
         */
        fun start(context: Context, email: String? = null) {
            context.startActivity(Intent(context, SignUpActivityV3::class.java).apply {
                putExtra(Intent.EXTRA_EMAIL, email)
            })
        }
    }
}
