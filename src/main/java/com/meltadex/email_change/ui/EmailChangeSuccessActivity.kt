package com.meltadex.email_change.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import auth.route.SignInRoute
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.email_change.databinding.EmailChangeSuccessActivityBinding
import emailchange.EmailChangeLayouts
import m6.b_2
import m6.j_2
import n6.a_2

class EmailChangeSuccessActivity : BaseActivity(EmailChangeLayouts.emailChangeSuccessActivity) {

    private val bindingProperty: j_2<ComponentActivity, EmailChangeSuccessActivityBinding> =
        b_2.a(this, a_2.a()) { activity: ComponentActivity ->
            EmailChangeSuccessActivityBinding.bind(a_2.b(activity))
        }

    private val binding: EmailChangeSuccessActivityBinding
        get() = bindingProperty.a(this, this::binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is null when the activity is started without the extra, and the null is passed on
        // to the route.
        val newEmail = intent.getStringExtra(NEW_EMAIL_KEY)

        binding.actionButton.setOnClickListener { openEmailScreen(newEmail) }
    }

    private fun openEmailScreen(newEmail: String?) {
        // Both flags are passed as true to SignInRoute.
        routeTo(SignInRoute(newEmail, true, true))
    }

    companion object {
        private const val NEW_EMAIL_KEY: String = "NEW_EMAIL_KEY"
        private const val EMAIL_CHANGE_SUCCESS_REQUEST = 442

        /**
         * Launched for a result under request code 442, so the calling activity can match it in
         * onActivityResult.
         */
        fun start(activity: Activity, newEmail: String) {
            activity.startActivityForResult(
                Intent(activity, EmailChangeSuccessActivity::class.java)
                    .putExtra(NEW_EMAIL_KEY, newEmail),
                EMAIL_CHANGE_SUCCESS_REQUEST
            )
        }
    }
}
