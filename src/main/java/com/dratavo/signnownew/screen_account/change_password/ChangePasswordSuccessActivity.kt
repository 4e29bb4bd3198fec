/*
 * Shows the confirmation after a password change, and its done button routes to settings.
 */
package com.dratavo.signnownew.screen_account.change_password

import android.os.Bundle
import android.widget.Button
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import dg.ViewIds
import pg.SettingsRoute

class ChangePasswordSuccessActivity : BaseActivity() {

    override val layoutResId = R.layout.activity_change_password_success

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupClick()
    }

    private fun setupClick() {
        findViewById<Button>(ViewIds.doneButton).setOnClickListener { openHome() }
    }

    private fun openHome() {
        // Asks the route to clear the back stack, so going back does not return to the
        // change-password screens.
        routeTo(SettingsRoute(clearBackStack = true))
    }

}
