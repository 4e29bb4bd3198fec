/*
 * Entry screen with two buttons that hand off through BaseActivity's routeTo: the first goes to
 * SignInRoute, and the second goes to SignUpRoute.
 */
package com.meltadex.auth.v2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.auth.R
import auth.route.SignUpRoute
import com.meltadex.utils.extensions.applyTint
import auth.route.SignInRoute

class WelcomeActivityV2 : BaseActivity(R.layout.activity_welcome_v2) {

    val layoutId: Int = R.layout.activity_welcome_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each lookup uses ?., so a layout without a button skips its tint or listener instead of
        // crashing.
        findViewById<Button>(R.id.welcome_first_button)?.applyTint(R.color.auth_color_primary)
        findViewById<Button>(R.id.welcome_first_button)?.setOnClickListener {
            // SignInRoute gets closeCurrentScreen = false, while SignUpRoute below is built with
            // its defaults.
            this.routeTo(SignInRoute(closeCurrentScreen = false))
        }
        findViewById<Button>(R.id.welcome_second_button)?.setOnClickListener {
            this.routeTo(SignUpRoute())
        }
    }

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, WelcomeActivityV2::class.java))
        }
    }
}
