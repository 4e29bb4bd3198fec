/*
 * Presents kiosk-mode settings and relays each edit to KioskSettingViewModelV3, which Koin
 * supplies. bindViews wires switches, text fields and buttons to view-model calls.
 * observeViewModel pushes view-model state back into the same views through updateSettings and the
 * title and loading observers. Launcher.start packs the session properties and an extra string
 * into the intent, and the save handler reads them back under the same keys before it either asks
 * for confirmation or applies them. Folder choices return through onActivityResult and reach the
 * view model with defaults filled in.
 */
package com.dratavo.signnownew.selvavan._v3

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dratavo.signnownew.mvvm.routing.FolderRoute
import com.dratavo.signnownew.selvavan._v2.data.KioskModeSessionProperties
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.views.custom.SnSwitch

import dg.ViewIds

import i8.ProductCategory

import km.isValidEmail
import km.observe
import km.onTextChange
import km.setVisible
import km.textValue

import org.koin.androidx.viewmodel.ext.android.viewModel

import sb.KioskSettingsContainerV2
import sb.KioskSettingsDialogs

internal class KioskSettingActivityV3 : BaseActivity<KioskSettingViewModelV3>(), KioskSettingsDialogs {

    companion object Launcher {

        /**
         * The keys "t4sdfa" and "705" must match the ones read in the save click handler; a null
         * argument reaches that handler as null.
         */
        fun start(
            activity: Activity,
            properties: KioskModeSessionProperties?,
            addEntryExtra: String?
        ) {
            activity.startActivity(
                Intent(activity, KioskSettingActivityV3::class.java)
                    .putExtra("t4sdfa", properties)
                    .putExtra("705", addEntryExtra))
        }
    }

    override val viewModel: KioskSettingViewModelV3 by viewModel()

    override val layoutResId: Int = R.layout.activity_kiosk_setting_v3

    /**
     * Views get their listeners in bindViews before observeViewModel starts rendering view-model
     * state into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        observeViewModel()
    }

    /**
     * Routes to ProductCategory.defaultFolderId() with the archive string as title, whatever
     * folder is currently selected.
     */
    private fun openFolderPicker() {
        routeTo(
            FolderRoute(
                folderId = ProductCategory.defaultFolderId(),
                defaultTitle = getString(R.string.archive)
            )
        )
    }

    private fun bindViews() {
        // clicking this should show/hide the 'Advanced settings'
        findViewById<LinearLayout>(ViewIds.HEADER_TOGGLER).setOnClickListener {
            // Flips the view model's loading flag, whose observer shows or hides DETAILS_CONTAINER
            // and swaps the toggle label.
            viewModel.toggleLoading()
        }
        findViewById<Button>(ViewIds.SAVE).setOnClickListener { e ->
            val addEntryExtra = intent.getStringExtra("705")
            // Null when the activity was started with null properties; the nullable cast keeps
            // that null rather than throwing.
            val currentEntry = intent.getSerializableExtra("t4sdfa") as KioskModeSessionProperties?

            val pin = findViewById<SnSwitch>(ViewIds.ENABLE_KIOSK_SWITCH).isChecked
                    && !isValidEmail(findViewById<EditText>(ViewIds.EXIT_PIN).textValue())

            // Example: with the kiosk switch on and exit-field text for which isValidEmail returns
            // false, pin is true and the confirmation dialog shows; with the switch off,
            // applySessionProperties runs directly.
            if (pin) {
                showSaveConfirmation(supportFragmentManager)
            } else {
                viewModel.applySessionProperties(addEntryExtra, currentEntry)
            }
        }

        // Each switch updates the view model and shows or hides its dependent container;
        // updateSettings repeats that visibility when a snapshot arrives.
        findViewById<SnSwitch>(ViewIds.ENABLE_KIOSK_SWITCH).setOnCheckedChangeListener { _, checked ->
            viewModel.updateSoundEnabled(checked)
            findViewById<RelativeLayout>(ViewIds.EXIT_PIN_CONTAINER).setVisible(checked)
        }
        findViewById<SnSwitch>(ViewIds.AUTOMATIC_ROTATION_SWITCH).setOnCheckedChangeListener { _, checked ->
            viewModel.updateAutoRotate(checked)
            findViewById<RelativeLayout>(ViewIds.SELECT_FOLDER_CONTAINER).setVisible(checked)
        }
        findViewById<SnSwitch>(ViewIds.SCREEN_LOCK_SWITCH).setOnCheckedChangeListener { _, checked ->
            viewModel.updateLockEnabled(checked)
        }
        // Tapping the text shows the dialog from KioskSettingsDialogs, while tapping the container
        // routes to the folder screen instead.
        findViewById<TextView>(ViewIds.SELECT_FOLDER_TEXT_VIEW).setOnClickListener {
            showFolderPicker(supportFragmentManager)
        }
        findViewById<RelativeLayout>(ViewIds.SELECT_FOLDER_CONTAINER).setOnClickListener {
            openFolderPicker()
        }

        // Each field reports its text to the view-model handler paired with it here;
        // updateSettings writes settings values back into the same fields.
        findViewById<EditText>(ViewIds.TITLE_EDIT_TEXT).onTextChange {
            viewModel.onWelcomeTitleTextChanged(it)
        }
        findViewById<EditText>(ViewIds.SUBTITLE_EDIT_TEXT).onTextChange {
            viewModel.onWelcomeMessageChanged(it)
        }
        findViewById<EditText>(ViewIds.WELCOME_MESSAGE_EDIT_TEXT).onTextChange {
            viewModel.onDoneTitleTextChanged(it)
        }
        findViewById<EditText>(ViewIds.DEFAULT_FOLDER_NAME_EDIT_TEXT).onTextChange {
            viewModel.onDoneMessageChanged(it)
        }
        findViewById<EditText>(ViewIds.EXIT_PIN).onTextChange {
            viewModel.onEmailChanged(it)
        }
    }

    private fun observeViewModel() {
        // with(viewModel) lets the LiveData names below resolve on the view model.
        with(viewModel) {
            observe(settingsLiveData) {
                updateSettings(it)
            }
            observe(titleLiveData) {
                findViewById<TextView>(ViewIds.HEADER_TEXT).text = it
            }
            // true shows DETAILS_CONTAINER and labels the toggle with the hide string; false hides
            // it and uses the show string.
            observe(loadingLiveData) {
                findViewById<LinearLayout>(ViewIds.DETAILS_CONTAINER).setVisible(it)
                findViewById<TextView>(ViewIds.TOGGLE_BUTTON).setText(
                    if (it) {
                        R.string.kiosk_setting_v3_hide_advanced_settings
                    } else {
                        R.string.kiosk_setting_v3_show_advanced_settings
                    }
                )
            }
        }
    }

    /**
     * Overwrites every field, switch and dependent container from one settings snapshot.
     */
    private fun updateSettings(settings: KioskSettingsContainerV2) {
        findViewById<EditText>(ViewIds.TITLE_EDIT_TEXT).setText(settings.welcomeTitle)
        findViewById<EditText>(ViewIds.SUBTITLE_EDIT_TEXT).setText(settings.subtitle)
        findViewById<EditText>(ViewIds.WELCOME_MESSAGE_EDIT_TEXT).setText(settings.welcomeMessage)
        findViewById<EditText>(ViewIds.DEFAULT_FOLDER_NAME_EDIT_TEXT).setText(settings.defaultFolder)
        findViewById<EditText>(ViewIds.EXIT_PIN).setText(settings.exitPin)

        findViewById<SnSwitch>(ViewIds.SCREEN_LOCK_SWITCH).isChecked = settings.lockEnabled
        findViewById<SnSwitch>(ViewIds.AUTOMATIC_ROTATION_SWITCH).isChecked = settings.autoRotate
        // Visibility is set alongside the switch so the container follows the snapshot value even
        // if no change listener fires.
        findViewById<RelativeLayout>(ViewIds.SELECT_FOLDER_CONTAINER).setVisible(settings.autoRotate)
        findViewById<SnSwitch>(ViewIds.ENABLE_KIOSK_SWITCH).isChecked = settings.kioskEnabled
        findViewById<RelativeLayout>(ViewIds.EXIT_PIN_CONTAINER).setVisible(settings.kioskEnabled)

        // HEADER_TEXT is also written by the titleLiveData observer, so whichever update comes
        // later stays shown.
        findViewById<TextView>(ViewIds.HEADER_TEXT).text = settings.title
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for request code 9011 are handled; anything else goes no further
        // than super.
        if (resultCode == Activity.RESULT_OK && requestCode == 9011) {
            // Missing data or extras fall back, so with data null the view model gets
            // ProductCategory.defaultFolderId() and "Archive".
            val folderId = data?.getStringExtra("EXTRA_CHOSEN_FOLDER_ID")
                ?: ProductCategory.defaultFolderId()
            val folderTitle = data?.getStringExtra("EXTRA_CHOSEN_FOLDER_TITLE")
                ?: "Archive"
            viewModel.updateTitleAndFolder(folderId, folderTitle)
        }
    }

    /**
     * Home triggers onBackPressed, yet super still runs and its return value is passed on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
