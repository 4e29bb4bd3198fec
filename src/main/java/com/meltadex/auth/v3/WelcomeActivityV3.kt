/*
 * Welcome screen on BaseAuthActivity that offers two text options: the first navigates to
 * AuthScreen without replacing this screen, and the second to AuthOptionScreen. No credentials are
 * entered here, so onCredentialsEntered does nothing, and the view model is fetched from Koin on
 * first use.
 */
package com.meltadex.auth.v3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.meltadex.auth.BaseAuthActivity
import com.meltadex.auth.BaseAuthViewModelV2
import com.meltadex.auth.R
import com.meltadex.auth.navigation.AuthOptionScreen
import org.koin.androidx.viewmodel.ext.android.getViewModel
import shared.core.navigation.AuthScreen

class WelcomeActivityV3 : BaseAuthActivity() {

    override fun onCredentialsEntered(email: String, password: String) = Unit

    override val layoutId: Int = R.layout.activity_welcome_v3

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so the first access must happen on a single thread,
     * such as the main thread in onCreate.
     */
    override val authViewModel: BaseAuthViewModelV2 by lazy(LazyThreadSafetyMode.NONE) { getViewModel<BaseAuthViewModelV2>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.auth_color_primary)

        // Each option is looked up nullably, so a layout that lacks one simply gets no listener
        // for it.
        findViewById<AppCompatTextView>(R.id.welcome_first_option)?.apply {
            setOnClickListener {
                navigate(AuthScreen(replaceCurrent = false))
            }
        }
        findViewById<AppCompatTextView>(R.id.welcome_second_option)?.apply {
            setOnClickListener {
                navigate(AuthOptionScreen())
            }
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, WelcomeActivityV3::class.java))
        }
    }
}
