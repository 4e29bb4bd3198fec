/*
 * Sign-in screen variant on SignInActivity2 with the activity_auth_v3 layout and the secondary
 * navigation bar color, plus a back handler that dismisses the soft keyboard.
 */
package com.meltadex.auth.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.meltadex.auth.R
import app.signin.SignInActivity2
import util.hideKeyboard as hideSoftKeyboard

class SignInActivityV3 : SignInActivity2(R.layout.activity_auth_v3) {

    val layoutId: Int = R.layout.activity_auth_v3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.navigationBarColor = ContextCompat.getColor(this, R.color.auth_color_secondary)
    }

    override fun onBackPressed() {
        // The keyboard is hidden from the focused view before the base back handling runs, and
        // when nothing has focus this step is skipped.
        currentFocus?.let { hideSoftKeyboard(it) }
        super.onBackPressed()
    }

    companion object Launcher {
        fun start(context: Context, email: String) {
            context.startActivity(Intent(context, SignInActivityV3::class.java).apply {
                putExtra(Intent.EXTRA_EMAIL, email)
            })
        }
    }
}
