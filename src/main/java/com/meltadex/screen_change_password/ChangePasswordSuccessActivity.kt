/*
 * Shows the confirmation screen after a password change, and its done button leaves through a
 * BackRoute. The image and button get inset-based margins so they stay clear of the screen edges.
 */
package com.meltadex.screen_change_password

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import databinding.ActivityChangePasswordSuccessBinding
import app.route2.BackRoute
import resources.Layouts
import resources.Strings
import app.ui.InsetsMode
import app.ui.applyInsets
import app.ui.applyTopInsets

internal class ChangePasswordSuccessActivity : BaseActivity(Layouts.changePasswordSuccess) {

    private val binding by viewBinding(ActivityChangePasswordSuccessBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(Strings.title)

        binding.doneButton.setOnClickListener { openNextScreen(it) }

        // The image takes only top insets as a margin, while the button takes the general insets.
        binding.image.applyTopInsets(InsetsMode.MarginMode)
        binding.doneButton.applyInsets(InsetsMode.MarginMode)
    }

    private fun openNextScreen(view: View) {
        routeTo(BackRoute())
    }

    companion object {
        /**
         * The screen is started for a result with request code 702, so the caller can match the
         * returned result by that code.
         */
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, ChangePasswordSuccessActivity::class.java),
                702
            )
        }
    }
}
