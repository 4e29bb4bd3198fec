/*
 * Shows the welcome screen with one button routing to sign-in and another to sign-up. onCreate
 * styles the primary button, wires both click handlers, hands the icon image to
 * ConfigActivityLauncher, and dispatches a GenericSignInWarning through a ResourceDispatcher
 * resolved from the current scope.
 */
package com.meltadex.auth

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import authmodule.AuthLayouts
import auth.GenericSignInWarning
import auth.route.SignInRoute
import auth.route.SignUpRoute
import by.kirich1409.viewbindingdelegate.viewBinding
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.internal.findRootView
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.screen_config_activity.ConfigActivityLauncher
import app.ui.binding2.ImageCardBinding
import document.actions.resolveScope
import app.media.ResourceDispatcher
import extensions.applyStyle
import theme.Styles

class WelcomeActivity : BaseActivity(AuthLayouts.welcome) {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WelcomeActivity::class.java))
        }
    }

    /**
     * Binds ImageCardBinding to the root view found from the activity; the delegate creates it on
     * first access.
     */
    private val binding by viewBinding(emptyVbCallback()) { ImageCardBinding.bind(findRootView(it)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.primaryButton.applyStyle(Styles.DEFAULT_BUTTON)
        binding.primaryButton.setOnClickListener(::openRegistration)
        binding.secondaryButton.setOnClickListener(::openLogin)
        ConfigActivityLauncher.launch(binding.iconImage)
        // Resolves the dispatcher by class with no qualifier and no parameters, then dispatches
        // the warning each time onCreate runs.
        resolveScope().get<ResourceDispatcher>(ResourceDispatcher::class, null, null)
            .dispatch(GenericSignInWarning())
    }

    private fun openRegistration(@Suppress("UNUSED_PARAMETER") view: View) {
        // Passes closeCurrentScreen = false explicitly, while the secondary button's SignUpRoute
        // uses its defaults.
        routeTo(SignInRoute(closeCurrentScreen = false))
    }

    private fun openLogin(@Suppress("UNUSED_PARAMETER") view: View) {
        routeTo(SignUpRoute())
    }
}
