/*
 * Shows a maintenance notice: onCreate paints the window background, builds one styled message
 * from string resources and puts it in the layout's label. Two bold, tappable link spans in that
 * message route to a support screen in email-client mode and to an in-app web view of a
 * help-center page.
 */
package com.meltadex.screen_maintenance

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.screen_maintenance.databinding.ActivityMaintenanceBinding
import app.route2.ContactSupportRoute
import app.route2.WebViewRoute
import app.support4.ContactMethod
import theme.ThemeColors
import util.getColor
import util.linkAllMatchesInString

class MaintenanceActivity : BaseActivity(R.layout.activity_maintenance) {
    private val binding by viewBinding(ActivityMaintenanceBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.decorView.setBackgroundColor(getColor(this, ThemeColors.background))

        val contactSupportText = getString(R.string.maintenance_contact_support)
        val helpCenterText = getString(R.string.maintenance_help_center)

        // Both click lambdas run only when their link span is tapped, not while the message is
        // built.
        val supportClick: () -> Unit = {
            routeTo(ContactSupportRoute(mode = ContactMethod.EmailClient))
        }

        val helpCenterClick: () -> Unit = {
            routeTo(
                WebViewRoute(
                    title = helpCenterText,
                    link = "https://help.example/help-center"
                )
            )
        }

        // The message reads headline, blank line, body and newline. Next comes the support text,
        // linked in full. Last is the help-center format string, where every occurrence of the
        // help-center text becomes a link.
        val spannedMessage =
            SpannableStringBuilder(getString(R.string.maintenance_headline))
                .append("\n\n")
                .append(getString(R.string.maintenance_body))
                .append("\n")
                .append(
                    contactSupportText.linkAllMatchesInString(
                        textToBeLinked = contactSupportText,
                        onClick = supportClick,
                        boldLink = true
                    )
                )
                .append(
                    getString(
                        R.string.maintenance_help_center_format,
                        helpCenterText
                    ).linkAllMatchesInString(
                        textToBeLinked = helpCenterText,
                        onClick = helpCenterClick,
                        boldLink = true
                    )
                )

        // Link spans in a TextView only react to taps once LinkMovementMethod is set.
        binding.label.movementMethod = LinkMovementMethod.getInstance()
        binding.label.text = spannedMessage

        // Back finishes this activity and those below it in the task that share its affinity,
        // instead of returning to a previous screen.
        addBackPressCallback { finishAffinity() }
    }
}
