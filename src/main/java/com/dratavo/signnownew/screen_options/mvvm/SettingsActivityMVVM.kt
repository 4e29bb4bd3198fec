/*
 * Top-level settings screen. After super.onCreate it binds one switch to the value from
 * isEmailViaMeltaDex and three rows that navigate to document import, signing sessions and
 * security. Each row passes a SettingsRoute to the injected Router. The switch reads its starting
 * state once, when the screen is created, and every toggle is written straight back through the
 * view model. The static start helper is the entry point used to open the screen.
 */
package com.dratavo.signnownew.screen_options.mvvm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dratavo.signnownew.mvvm.routing.SettingsRoute
import com.dratavo.signnownew.view.settings.SnSettingHolderView
import com.dratavo.signnownew.view.settings.SnSwitchSettingView
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import navigation.Router
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.ViewIds

class SettingsActivityMVVM : BaseActivity<SettingsActivityViewModel>() {

    override val viewModel: SettingsActivityViewModel by viewModel()

    override val layoutResId: Int = R.layout.activity_settings_mvvm

    private val router: Router by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When shouldStopSession() is true, onCreate returns here, so no view is bound and no
        // listener is attached; the check has to stay before every findViewById call.
        if (shouldStopSession()) {
            return
        }

        // The method reference hands each new checked value to setEmailViaMeltaDex with no extra
        // handling.
        findViewById<SnSwitchSettingView>(ViewIds.emailViaMeltaDexSwitch).bindSwitch(
            title = getString(R.string.options__email_via_meltadex),
            checked = viewModel.isEmailViaMeltaDex(),
            onCheckedChanged = viewModel::setEmailViaMeltaDex,
        )

        // Each click passes this activity as the context to router.navigate, so the route decides
        // which screen opens.
        findViewById<SnSettingHolderView>(ViewIds.documentImportSetting).bindTitleAndClick(
            title = getString(R.string.options__document_import),
            onClick = { router.navigate(SettingsRoute.DocumentImport, this) },
        )
        findViewById<SnSettingHolderView>(ViewIds.signingSessionsSetting).bindTitleAndClick(
            title = getString(R.string.options__signing_sessions),
            onClick = { router.navigate(SettingsRoute.SigningSessions, this) },
        )
        findViewById<SnSettingHolderView>(ViewIds.securitySetting).bindTitleAndClick(
            title = getString(R.string.options__security),
            onClick = { router.navigate(SettingsRoute.Security, this) },
        )
    }

    companion object {
        /**
         * Uses an explicit Intent with no extras; the screen takes all its state from the view
         * model.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SettingsActivityMVVM::class.java))
        }
    }
}
