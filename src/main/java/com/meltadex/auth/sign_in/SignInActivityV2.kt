/*
 * Sign-in screen on the auth layout that also wires the sso_sign_in view. Tapping that view shows
 * the SSO dialog, and the value the dialog delivers goes to the view model's onEmailSubmitted,
 * which decides between navigation and an invalid-email message.
 */
package com.meltadex.auth.sign_in

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.signin.SignInActivity2
import app.util2.setVisibleOrGone as setVisible
import vg.LayoutIds
import vg.ViewIds
import dialogs.SsoDialogHost
import observers.liveDataObserveOnce

class SignInActivityV2 : SignInActivity2(LayoutIds.activity_auth), SsoDialogHost {

    val layoutResId: Int = LayoutIds.activity_auth

    companion object {
        /**
         * Starts the screen without a result. The email may be null and is put under
         * Intent.EXTRA_EMAIL unchanged.
         */
        fun start(context: Context, email: String?) {
            context.startActivity(Intent(context, SignInActivityV2::class.java).putExtra(Intent.EXTRA_EMAIL, email))
        }

        /**
         * Declared in the companion as an extension on SignInActivityV2, so the click listener in
         * onCreate can call it for this activity. The value delivered for showSsoDialog() is
         * passed straight to onEmailSubmitted.
         */
        private fun SignInActivityV2.onNextClick() {
            liveDataObserveOnce(this, showSsoDialog()) {
                viewModel.onEmailSubmitted(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ?. skips all wiring when the layout has no sso_sign_in view, so no click listener is
        // set.
        findViewById<TextView>(ViewIds.sso_sign_in)?.apply {
            setVisible(true)
            setOnClickListener {
                onNextClick()
            }
        }
    }
}
