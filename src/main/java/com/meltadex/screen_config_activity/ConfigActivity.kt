/*
 * Builds a developer settings screen that shows the gateway and API URLs for the stored
 * environment label and mirrors six boolean preferences as switches. onCreate binds every click
 * and check listener first and only then fills the views from prefs. After that, each tap writes
 * straight into the injected preferences. The three environment buttons store a new label and
 * re-run renderGateway, which asks the URL factory for the URLs of that label. A companion launch
 * helper starts the screen from any Context.
 */
package com.meltadex.screen_config_activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.screen_config_activity.databinding.ActivityConfigBinding
import app.di10.AppPreferences as SyncService
import app.di10.NoOpScreenOptions
import configscreen.R
import org.koin.android.ext.android.inject
import app.settings2.AppPreferences
import app.settings2.ServerUrlsFactory
import app.ui.InsetsMode
import app.ui.applyInsets
import ui.applyRootInsets

/**
 * Koin's inject delegates resolve the three collaborators lazily, on first access, so none of them
 * is looked up before the activity runs.
 */
class ConfigActivity : BaseActivity(R.layout.activity_config) {
    private val syncService: SyncService by inject()

    private val prefs: AppPreferences by inject()

    private val serverUrlsFactory: ServerUrlsFactory by inject()

    private val viewBinding: ActivityConfigBinding by viewBinding(ActivityConfigBinding::bind)

    /**
     * Listeners are already attached when this runs. A switch whose state flips here therefore
     * calls its handler, which writes the value just read back into prefs.
     */
    private fun initViews() {
        with(viewBinding) {
            /**
             *  Environment
             */
            renderGateway()

            /**
             *  Feature flags
             */
            selectedSwitch.isChecked = prefs.isSelected
            // The debug-mode switch is tied to isReadOnly, both here and in onReadOnlyChanged.
            debugModeSwitch.isChecked = prefs.isReadOnly
            enabledSwitch.isChecked = prefs.isEnabled
            expandedSwitch.isChecked = prefs.isExpanded
            requiredSwitch.isChecked = prefs.isRequired
            visibleSwitch.isChecked = prefs.isVisible
        }
    }

    /**
     * Reads prefs.label on every call and shows the two URLs separated by a blank line. It runs at
     * start and after each environment button, so the text follows the stored label.
     */
    private fun renderGateway() {
        with(serverUrlsFactory.createFor(prefs.label)) {
            viewBinding.gatewayText.text = "GATEWAY: $supportUrl" + "\n\n" +
                "SNSEATS: $apiUrl"
        }
    }

    private fun bindListeners() {
        with(viewBinding) {
            root.applyRootInsets()

            syncButton.applyInsets()
            syncButton.setOnClickListener { onSyncClicked(it) }
            devConfigButton.setOnClickListener { onDevConfigClicked(it) }
            prodConfigButton.setOnClickListener { onProdConfigClicked(it) }
            rcConfigButton.setOnClickListener { onRcConfigClicked(it) }

            // Each switch handler copies its checked state into the matching preference at once,
            // with no confirmation step.
            selectedSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onSelectedChanged(buttonView, isChecked)
            }
            debugModeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onReadOnlyChanged(buttonView, isChecked)
            }
            enabledSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onEnabledChanged(buttonView, isChecked)
            }
            expandedSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onExpandedChanged(buttonView, isChecked)
            }
            requiredSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onRequiredChanged(buttonView, isChecked)
            }
            visibleSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onVisibleChanged(buttonView, isChecked)
            }

            routeButton.setOnClickListener { routeToDefault(it) }

            syncButton.applyInsets(InsetsMode.MarginMode)
        }
    }

    /**
     * Only calls reset() on the injected service; no view is re-rendered afterwards.
     */
    private fun onSyncClicked(view: View) {
        syncService.reset()
    }

    /**
     * The label must be stored before renderGateway, because the render reads prefs.label;
     * swapping the two lines would show the previous environment.
     */
    private fun onDevConfigClicked(view: View) {
        prefs.label = "dev_config"

        renderGateway()
    }

    private fun onProdConfigClicked(view: View) {
        prefs.label = "prod_config"

        renderGateway()
    }

    private fun onRcConfigClicked(view: View) {
        prefs.label = "rc_config"

        renderGateway()
    }

    private fun onVisibleChanged(buttonView: CompoundButton, isChecked: Boolean) {
        prefs.isVisible = isChecked
    }

    private fun onReadOnlyChanged(buttonView: CompoundButton, isChecked: Boolean) {
        prefs.isReadOnly = isChecked
    }

    private fun onRequiredChanged(buttonView: CompoundButton, isChecked: Boolean) {
        prefs.isRequired = isChecked
    }

    private fun onEnabledChanged(buttonView: CompoundButton, isChecked: Boolean) {
        prefs.isEnabled = isChecked
    }

    private fun onSelectedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        prefs.isSelected = isChecked
    }

    private fun onExpandedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        prefs.isExpanded = isChecked
    }

    private fun routeToDefault(view: View) {
        routeTo(NoOpScreenOptions)
    }

    /**
     * Listeners are bound before initViews, so the order described there applies.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindListeners()
        initViews()
    }

    companion object {
        /**
         * Starts the screen with an explicit intent carrying no extras; ConfigActivityLauncher
         * calls this after a matching password.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, ConfigActivity::class.java))
        }
    }
}
