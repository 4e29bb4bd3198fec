/*
 * Activity started through start, which puts a new email into its intent. onCreate reads that
 * email and wires the action button, which routes to SignInRoute with the email and two true
 * flags. The binding is resolved from the activity's root view when onCreate first reads it.
 */
package com.meltadex.email_change.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import auth.route.SignInRoute
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.email_change.databinding.EmailChangeSuccessActivityBinding
import emailchange.EmailChangeLayouts
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import by.kirich1409.viewbindingdelegate.internal.findRootView
import by.kirich1409.viewbindingdelegate.viewBinding

class EmailChangeSuccessActivity : BaseActivity(EmailChangeLayouts.emailChangeSuccessActivity) {

    private val bindingProperty: ViewBindingProperty<ComponentActivity, EmailChangeSuccessActivityBinding> =
        viewBinding(emptyVbCallback()) { activity: ComponentActivity ->
            EmailChangeSuccessActivityBinding.bind(findRootView(activity))
        }

    private val binding: EmailChangeSuccessActivityBinding
        get() = bindingProperty.getValue(this, this::binding)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is null when the activity is launched without this extra, and the null is passed on
        // unchanged to SignInRoute.
        val newEmail = intent.getStringExtra(NEW_EMAIL_KEY)

        binding.actionButton.setOnClickListener { openEmailScreen(newEmail) }
    }

    private fun openEmailScreen(newEmail: String?) {
        routeTo(SignInRoute(newEmail, true, true))
    }

    companion object {
        private const val NEW_EMAIL_KEY: String = "NEW_EMAIL_KEY"
        /**
         * Request code for startActivityForResult; the launching activity gets it back with any
         * result.
         */
        private const val EMAIL_CHANGE_SUCCESS_REQUEST = 442

        fun start(activity: Activity, newEmail: String) {
            activity.startActivityForResult(
                Intent(activity, EmailChangeSuccessActivity::class.java)
                    .putExtra(NEW_EMAIL_KEY, newEmail),
                EMAIL_CHANGE_SUCCESS_REQUEST
            )
        }
    }
}
