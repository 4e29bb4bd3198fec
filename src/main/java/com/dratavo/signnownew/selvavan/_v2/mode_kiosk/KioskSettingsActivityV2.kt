/*
 * Shows a kiosk settings form, fills it from the view model's stored settings when created, and on
 * submit saves the form and routes into kiosk mode. The start launcher puts the session properties
 * and a request id into the intent, and both are read back at submit time. The archive folder is
 * chosen in a folder picker started for a result. The picked id and name are kept in the view
 * model and read again at submit, because the form has no field for the folder id. Whether the
 * advanced section is open is tracked in a field and sent as isAdvanced.
 */
package com.dratavo.signnownew.selvavan._v2.mode_kiosk

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.dratavo.signnownew.mvvm.routing.Route
import com.dratavo.signnownew.mvvm.routing.Router
import com.dratavo.signnownew.selvavan._v2.data.KioskModeSessionProperties
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.MvvmActivity
import extensions.hide
import extensions.show
import extensions.stringValue
import folders.FolderIds
import kiosk.FolderPicker
import kiosk.KioskSettingsData
import org.koin.android.ext.android.inject
import resources.ViewIds

class KioskSettingsActivityV2 : MvvmActivity<KioskSettingsViewModel>() {

    /**
     * Both extras written here are read back later, the request id in submitSettings and the
     * properties in launchKioskMode, so the keys in these three places must stay the same.
     */
    companion object Launcher {
        fun start(activity: Activity, properties: KioskModeSessionProperties, requestId: String) {
            val intent = Intent(activity, KioskSettingsActivityV2::class.java)
                .putExtra("t4sdfa", properties)
                .putExtra("frvmoi4emsdf", requestId)
            activity.startActivity(intent)
        }
    }

    /**
     * Both dependencies are injected lazily through Koin, and the injected view model is the one
     * handed to the base class.
     */
    private val router by inject<Router>()
    private val viewModel by inject<KioskSettingsViewModel>()

    override fun getProvidedViewModel(): KioskSettingsViewModel = viewModel
    override fun getLayoutResId(): Int = R.layout.activity_kiosk_settings_v2

    /**
     * Set only in toggleAdvancedSettings and sent as isAdvanced at submit; it starts false and
     * does not read the layout's initial visibility.
     */
    private var advancedSettingsVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(ViewIds.advancedSettingsToggle).setOnClickListener { toggleAdvancedSettings() }
        // This listener is attached before the stored value is applied below, so restoring a
        // checked state fires it and shows the sections; a Switch fires it only when the checked
        // state actually changes.
        findViewById<Switch>(ViewIds.autoOpenViewerSwitch).setOnCheckedChangeListener { _, checked ->
            setSectionsVisible(checked)
        }
        findViewById<Button>(ViewIds.submitButton).setOnClickListener { submitSettings() }
        findViewById<TextView>(ViewIds.samplePromptLink).setOnClickListener { showSamplePrompt() }
        findViewById<TextView>(ViewIds.reviewPreviewLink).setOnClickListener { showReviewPrompt() }
        findViewById<TextView>(ViewIds.archiveFolderText).setOnClickListener { pickArchiveFolder() }

        // This snapshot was loaded from storage when the view model was built.
        val settings = viewModel.getSettings()
        findViewById<EditText>(ViewIds.pinInput).setText(settings.pin)
        findViewById<EditText>(ViewIds.confirmPinInput).setText(settings.confirmPin)
        findViewById<Switch>(ViewIds.promptedSwitch).isChecked = settings.isPrompted
        findViewById<EditText>(ViewIds.titleInput).setText(settings.title)
        findViewById<EditText>(ViewIds.messageInput).setText(settings.message)

        findViewById<EditText>(ViewIds.urlInput).setText(settings.url)
        findViewById<EditText>(ViewIds.promptInput).setText(settings.prompt)
        findViewById<Switch>(ViewIds.automaticSubmitSwitch).isChecked = settings.automaticSubmit
        // The same view is the tap target that opens the folder picker.
        findViewById<TextView>(ViewIds.archiveFolderText).text = settings.folderName
        findViewById<Switch>(ViewIds.autoOpenViewerSwitch).isChecked = settings.autoOpenViewer
        findViewById<EditText>(ViewIds.imagePromptInput).setText(settings.imagePrompt)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button acts like back, and the call still falls through so super's result is
        // returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker result is ignored, so the previously chosen folder stays.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // This matches the request code passed in pickArchiveFolder.
                9011 -> {
                    // Missing extras fall back to the archive folder id and the title "Archive".
                    // The view model must be updated because submit reads the folder from it, not
                    // from the text view.
                    val folderId = data
                        ?.getStringExtra("EXTRA_CHOSEN_FOLDER_ID") ?: FolderIds.archiveFolderId()
                    val folderName = data
                        ?.getStringExtra("EXTRA_CHOSEN_FOLDER_TITLE") ?: "Archive"
                    viewModel.updateFolder(folderId, folderName)
                    findViewById<TextView>(ViewIds.archiveFolderText).text = folderName
                }
            }
        }
    }

    private fun pickArchiveFolder() {
        // The picker always opens at the archive folder, not at the folder chosen last.
        val intent = FolderPicker.createIntent(
            context = this,
            folderId = FolderIds.archiveFolderId(),
            folderTitle = getString(R.string.archive)
        )

        startActivityForResult(intent, 9011)
    }

    /**
     * Called from the auto-open switch listener, so the layout and its divider are always shown or
     * hidden together.
     */
    private fun setSectionsVisible(visible: Boolean) {
        if (visible) {
            findViewById<LinearLayout>(ViewIds.autoOpenViewerLayout).show()
            findViewById<View>(ViewIds.autoOpenViewerDivider).show()
        } else {
            findViewById<LinearLayout>(ViewIds.autoOpenViewerLayout).hide()
            findViewById<View>(ViewIds.autoOpenViewerDivider).hide()
        }
    }

    private fun toggleAdvancedSettings() {
        // The choice is based on the view's current visibility, not on the flag, and the flag is
        // then brought in line. For example, a visible section is hidden, the label changes to
        // "show", and the flag becomes false.
        if (findViewById<LinearLayout>(ViewIds.advancedSettingsLayout).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(ViewIds.advancedSettingsLayout).hide()
            findViewById<TextView>(ViewIds.advancedSettingsToggle).setText(R.string.show_advanced_settings)
            advancedSettingsVisible = false
        } else {
            findViewById<TextView>(ViewIds.advancedSettingsToggle).setText(R.string.hide_advanced_settings)
            findViewById<LinearLayout>(ViewIds.advancedSettingsLayout).show()
            advancedSettingsVisible = true
        }
    }

    private fun showSamplePrompt() {
        showAlertDialog(
            getString(R.string.kiosk_prompt_title_sample),
            getString(R.string.kiosk_prompt_message_sample),
            getString(R.string.done),
            getString(R.string.cancel)
        )
    }

    private fun showReviewPrompt() {
        showAlertDialog(
            getString(R.string.kiosk_information_review),
            getString(R.string.kiosk_information_preview_message),
            getString(R.string.ok)
        )
    }

    private fun submitSettings() {
        // This reads the request id extra, which is null if it is absent, and passes it on as
        // requestId.
        val folderId = intent.getStringExtra("frvmoi4emsdf")
        // folderPath comes from the view model, so it reflects the latest picker result even if it
        // has not been saved yet.
        val settings = KioskSettingsData(
            folderId = "no need to pass folder id from KioskSettingsActivityV2",
            requestId = folderId,
            pin = findViewById<EditText>(ViewIds.pinInput).stringValue(),
            confirmPin = findViewById<EditText>(ViewIds.confirmPinInput).stringValue(),
            isPrompted = findViewById<Switch>(ViewIds.promptedSwitch).isChecked,
            title = findViewById<EditText>(ViewIds.titleInput).stringValue(),
            message = findViewById<EditText>(ViewIds.messageInput).stringValue(),
            isAdvanced = advancedSettingsVisible,
            url = findViewById<EditText>(ViewIds.urlInput).stringValue(),
            prompt = findViewById<EditText>(ViewIds.promptInput).stringValue(),
            automaticSubmit = findViewById<Switch>(ViewIds.automaticSubmitSwitch).isChecked,
            folderPath = viewModel.getSettings().folderId,
            autoOpenViewer = findViewById<Switch>(ViewIds.autoOpenViewerSwitch).isChecked,
            imagePrompt = findViewById<EditText>(ViewIds.imagePromptInput).stringValue()
        )

        // Settings are saved to the view model and storage before navigating. The folder id and
        // name come from the view model because the form holds only the name's display text.
        viewModel.saveSettings(
            pin = settings.pin,
            confirmPin = settings.confirmPin,
            isPrompted = settings.isPrompted,
            title = settings.title,
            message = settings.message,
            url = settings.url,
            prompt = settings.prompt,
            automaticSubmit = settings.automaticSubmit,
            folderId = viewModel.getSettings().folderId,
            folderName = viewModel.getSettings().folderName,
            autoOpenViewer = settings.autoOpenViewer,
            imagePrompt = settings.imagePrompt
        )

        launchKioskMode(settings)
    }

    /**
     * The properties extra written by start must be present, since the non-null cast throws
     * otherwise. The copy replaces only kioskSettings.
     */
    private fun launchKioskMode(settings: KioskSettingsData) {
        val sessionProperties =
            (intent.getSerializableExtra("t4sdfa") as KioskModeSessionProperties)
                .copy(kioskSettings = settings)

        // The router is given this activity as the context to navigate from.
        router.navigate(
            Route.KioskModeRequest(
                sessionProperties = sessionProperties
            ),
            this
        )
    }
}
