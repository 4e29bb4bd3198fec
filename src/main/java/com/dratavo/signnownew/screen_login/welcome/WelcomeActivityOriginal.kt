/*
 * Runs the welcome screen: after the window is configured, one button routes to sign-up and
 * another to login with isFromSignUp set to false. If the logo view exists, it is handed to
 * setPossibilityToOpenConfigActivity; a layout without the logo just skips that step.
 */
package com.dratavo.signnownew.screen_login.welcome

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import jt.b_2
import kotlin.LazyThreadSafetyMode
import routes.LoginRoute
import signup.SignUpRoute
import ui.ViewIds
import utils.configureWindow

class WelcomeActivityOriginal : BaseActivity<WelcomeActivityViewModel>() {

    /**
     * Created on first access without synchronization, so it should stay on the main thread.
     */
    override val viewModel by lazy(LazyThreadSafetyMode.NONE) { b_2.b(this, WelcomeActivityViewModel::class, null, null) }
    override val layoutResId: Int = R.layout.activity_welcome_updated

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // The window is configured before any click listener is attached.
        configureWindow(this)
        (findViewById(ViewIds.btnCreateAccount) as Button).setOnClickListener {
            routeTo(SignUpRoute())
        }
        (findViewById(ViewIds.btnLogIn) as Button).setOnClickListener {
            routeTo(LoginRoute(isFromSignUp = false))
        }
        (findViewById(ViewIds.ivLogo) as ImageView?)?.run {
            setPossibilityToOpenConfigActivity(this)
        }
    }

    companion object
}
