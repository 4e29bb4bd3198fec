/*
 * Shows a screen that explains how to change the account email. An information card on the screen
 * leads to support, and a button opens email settings. The companion builds the launch intent from
 * an activity or a fragment, and onCreate fills the card and wires both actions.
 */
package com.dratavo.signnownew.screen_account.change_email

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.dratavo.signnownew.view.SnInformationCard
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import ids.ViewIds
import intents.IntentFactory
import formatting.ContentFormatter
import routes.SettingsRoute
import routes.SupportRoute
import support.SupportTopic

class ChangeEmailActivity : BaseActivity() {

    override val layoutResId = R.layout.activity_change_email

    companion object {

        fun startFrom(activity: Activity) {
            activity.startActivity(IntentFactory.changeEmailIntent(activity))
        }

        fun startFromFragment(fragment: Fragment) {
            fragment.startActivity(fragment.context?.let { context ->
                IntentFactory.changeEmailIntent(context)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Puts the support email address into the explanatory text and returns spannable text for
        // the card body.
        ContentFormatter.formatWithEmail(
            getString(R.string.change_email_content),
            getString(R.string.support_email)
        ).let { spannableText ->
            findViewById<SnInformationCard>(ViewIds.infoCard).apply {
                setBody(spannableText)
                setActionButtonClickListener {
                    routeTo(SupportRoute(SupportTopic.ContactSupport))
                }
                setActionButtonText(getString(R.string.contact_support))
            }
        }

        // Passing a function reference works because the click listener hands over the clicked
        // View, which the method then ignores.
        findViewById<Button>(ViewIds.changeEmailButton).setOnClickListener(::routeToEmailSettings)
    }

    private fun routeToEmailSettings(ignored: View) {
        // showEmailField = true asks the settings route to show the email field.
        routeTo(SettingsRoute(showEmailField = true))
    }
}
