/*
 * Hosts the kiosk-mode settings screen and keeps the form and the KioskSettingsViewModel in step
 * in both directions. It reads an EditorRoute and a template id from the launching intent, and
 * builds the view model from the route's first document id. Clicks, switch toggles and text edits
 * call view-model setters, while LiveData observers push settings, name-configuration state, the
 * folder label and the advanced-section visibility back into the views. A folder choice arrives
 * either from the folder-selection screen through onActivityResult or from the picker sheet
 * through a dialog result listener.
 */
package com.meltadex.app.editor.kiosk_settings

import app.moves.DocumentAction
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel
import app.ui.binding.KioskModeSettingsBinding as ActivityKioskSettingBinding
import editor.feature.EditorRoute
import app.util2.getTextString
import app.util2.hideKeyboard
import util.isEmailAddress
import extensions.observe
import util.observeText
import util.setFormattedText
import app.util2.setVisibleOrGone as setVisibleIf
import app.folders3.FolderTypes
import app.kiosk3.KioskSettings
import app.kiosk3.KioskSettingsViewModel
import app.kiosk.nameconfig.Availability
import app.kiosk.nameconfig.NameConfigState
import app.kiosk.nameconfig.NameOptionValue
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.picker.DefaultAction
import app.picker.SheetAction2
import app.picker.ItemPickerSheet
import app.ui.setDialogResultListener
import app.navigation.route.SelectFolderRoute
import app.navigation.Text2 as Text
import app.navigation.TextResolver.resolve
import views.scrollToView

class KioskSettingsActivity : BaseActivity(R.layout.activity_kiosk_setting),
    ViewModelOwner<KioskSettingsViewModel>,
    KioskSettingsView {

    /**
     * Holds the id and display name read from a folder-selection result.
     */
    private data class Folder(val folderId: String, val folderName: String)

    /**
     * Koin builds the view model with the first document id of the route, and first() throws if
     * the route carries no document ids.
     */
    override val viewModel: KioskSettingsViewModel by viewModel { parametersOf(settingsArgs.documentIds.first()) }

    /**
     * Reads the route stored by start(). requireNotNull fails if the extra is missing or is not an
     * EditorRoute.
     */
    private val settingsArgs by lazy {
        requireNotNull(intent.getParcelableExtra<Parcelable>(SETTINGS_ROUTE) as? EditorRoute)
    }

    private val viewBinding by viewBinding(ActivityKioskSettingBinding::bind)

    /**
     * Fills in fallbacks when an extra is missing or the intent is null. The name falls back to
     * EXTRA_DEFAULT_FOLDER_NAME and the id to FolderTypes.archiveFolderName.
     */
    private fun parseFolderExtras(data: Intent?): Folder {
        val folderName = data?.getStringExtra(EXTRA_FOLDER_NAME) ?: EXTRA_DEFAULT_FOLDER_NAME
        val folderId = data?.getStringExtra(EXTRA_FOLDER_ID) ?: FolderTypes.archiveFolderName
        return Folder(folderId = folderId, folderName = folderName)
    }

    /**
     * Acts only on RESULT_OK with request code 9011 or REQUEST_SELECT_FOLDER. Every other result
     * is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK &&
            (requestCode == 9011 || requestCode == REQUEST_SELECT_FOLDER)
        ) {
            val folder = parseFolderExtras(data)
            // Both the id and the name of the chosen folder go to setPinAndNotify.
            viewModel.setPinAndNotify(folder.folderId, folder.folderName)
        }
    }

    /**
     * Tapping the field-name input asks the view model for folders, and the reply comes back
     * through foldersLiveData as the picker sheet. The name-config switch reports its state to
     * setArchiveEnabled.
     */
    private fun bindBasicListeners() {
        viewBinding.apply {
            fieldNameInput.setOnClickListener {
                viewModel.loadFolders()
            }

            nameConfigSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setArchiveEnabled(isChecked)
            }
        }
    }

    private fun bindListeners() {
        viewBinding.apply {
            advancedSettingsContainer.setOnClickListener {
                viewModel.togglePrompt()
            }

            // Checks run in order. First, if auto-email is on and isEmailAddress rejects the text,
            // the invalid-email dialog shows. Next, if isArchiveSwitchable() is true, the form
            // scrolls to the name-config block instead of submitting. Only when both checks pass
            // is the keyboard hidden and the settings submitted.
            footer.setPrimaryBtnOnClickListener {
                val templateId = intent.getStringExtra(EXTRA_TEMPLATE_ID)
                val settingsRoute: EditorRoute? = settingsArgs
                val invalid =
                    autoEmailSwitch.isChecked && !emailInput.getTextString().isEmailAddress()
                if (invalid) {
                    showInvalidEmailDialog(supportFragmentManager)
                } else if (viewModel.isArchiveSwitchable()) {
                    scrollToFirstField()
                } else {
                    this@KioskSettingsActivity.hideKeyboard(root)
                    // The !! throws if the template id extra is absent, but start() always puts a
                    // non-null String there.
                    viewModel.submitSettings(templateId!!, settingsRoute!!)
                }
            }

            // Tapping the whole row flips its switch, so the switch's listener runs and updates
            // both the view model and the folder row's visibility.
            archiveContainer.setOnClickListener {
                autoArchiveSwitch.isChecked = !autoArchiveSwitch.isChecked
            }
            // The archive folder row stays visible only while auto-archive is on.
            autoArchiveSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setAutoArchiveEnabled(isChecked)
                archiveFolderRow.setVisibleIf(isChecked)
            }

            emailContainer.setOnClickListener {
                autoEmailSwitch.isChecked = !autoEmailSwitch.isChecked
            }
            autoEmailSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setAutoEmailEnabled(isChecked)
                // The email row stays visible only while auto-email is on.
                autoEmailRow.setVisibleIf(isChecked)
            }

            promptSampleText.setOnClickListener {
                showPromptDialog(supportFragmentManager)
            }

            archiveFolderRow.setOnClickListener {
                // The result of this picker returns through onActivityResult with
                // REQUEST_SELECT_FOLDER.
                openAddressPicker()
            }

            promptContainer.setOnClickListener {
                promptUserSwitch.isChecked = !promptUserSwitch.isChecked
            }
            promptUserSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setPromptEnabled(isChecked)
            }

            // Each text field pushes its edits to a matching setter. The email field feeds setPin.
            welcomeTitleInput.observeText { viewModel.setWelcomeTitle(it) }
            welcomeMessageInput.observeText { viewModel.setWelcomeMessage(it) }
            doneTitleInput.observeText { viewModel.setDoneTitle(it) }
            doneMessageInput.observeText { viewModel.setDoneMessage(it) }
            emailInput.observeText { viewModel.setPin(it) }
        }
        bindBasicListeners()
    }

    /**
     * Shows or hides the field-name layout and the document-name view together.
     */
    private fun setAdvancedVisible(isVisible: Boolean) {
        viewBinding.apply {
            fieldNameLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
            nameConfigDocName.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    private fun observeViewModel() {
        viewModel.run {
            observe(settingsLiveData, ::updateSettings)
            // Updates the folder label whenever the view model publishes a new name.
            observe(messageLiveData) { name ->
                viewBinding.folderNameText.setText(name)
            }
            // True shows the advanced section and labels the toggle with the hide text. False
            // hides the section and switches the label to the show text.
            observe(promptLiveData) { isPrompt ->
                viewBinding.advancedSettingLayout.setVisibleIf(isPrompt)
                viewBinding.advancedSettingText.setText(
                    if (isPrompt) {
                        R.string.kiosk_setting_v3_hide_advanced_settings
                    } else {
                        R.string.kiosk_setting_v3_show_advanced_settings
                    }
                )
            }
            observe(stateLiveData, ::updateNameConfigUi)
            observe(foldersLiveData) {
                // The sheet opens only when take() returns a non-null folder list.
                it.take()?.let { showNameConfigSheet(it) }
            }
        }
    }

    /**
     * The picker reports its choice under TAG_NAME_CONFIG_SHEET. A null action is ignored.
     * Otherwise the action title is resolved to a string and passed as the folder name.
     */
    private fun observeNameSheetResult() {
        setDialogResultListener(TAG_NAME_CONFIG_SHEET) { action: SheetAction2? ->
            action?.let {
                val folderName = resolve(action.action.title, this)
                viewModel.selectFolder(folderName)
            }
        }
    }

    /**
     * Uses the same tag as observeNameSheetResult so that listener receives this sheet's result.
     */
    private fun showNameConfigSheet(actions: List<DefaultAction>) {
        val title: Text = Text.StringRes(R.string.kiosk_setting_v3_name_config_sheet_title)
        ItemPickerSheet.create(TAG_NAME_CONFIG_SHEET, title, actions)
            .show(supportFragmentManager, TAG_NAME_CONFIG_SHEET)
    }

    /**
     * The note text and option label update on every state. Available sets the switch and the
     * advanced section from isChecked, and scrolls to the block when checked with NoValue.
     * Unavailable hides the section and disables the switch. Any other availability changes
     * nothing more.
     */
    private fun updateNameConfigUi(state: NameConfigState) {
        viewBinding.apply {
            nameConfigNote.setText(state.availability.noteText)
            fieldNameInput.setFormattedText(state.optionValue.label)
            when (val availability = state.availability) {
                is Availability.Available -> {
                    nameConfigSwitch.isChecked = availability.isChecked
                    setAdvancedVisible(availability.isChecked)

                    if (state.optionValue is NameOptionValue.NoValue && availability.isChecked) {
                        scrollToFirstField()
                    }
                }
                is Availability.Unavailable -> {
                    setAdvancedVisible(false)
                    nameConfigSwitch.isEnabled = false
                }
                else -> Unit
            }
        }
    }

    /**
     * Copies a full KioskSettings snapshot into the form. A switch set to a different state also
     * fires its listener, which writes the same value back to the view model and updates row
     * visibility.
     */
    private fun updateSettings(settings: KioskSettings) = viewBinding.apply {
        welcomeTitleInput.setText(settings.welcomeTitle)
        welcomeMessageInput.setText(settings.welcomeMessage)
        doneTitleInput.setText(settings.doneTitle)
        doneMessageInput.setText(settings.doneMessage)
        emailInput.setText(settings.email)
        promptUserSwitch.isChecked = settings.prompt
        autoArchiveSwitch.isChecked = settings.autoArchive
        archiveFolderRow.setVisibleIf(settings.autoArchive)
        autoEmailSwitch.isChecked = settings.autoEmail
        autoEmailRow.setVisibleIf(settings.autoEmail)
        folderNameText.setText(settings.folderName)
    }

    /**
     * Asks the parent to give focus to the name-config layout, then scrolls that layout into view.
     */
    private fun scrollToFirstField() {
        viewBinding.nameConfigLayout.parent.requestChildFocus(
            viewBinding.nameConfigLayout,
            viewBinding.nameConfigLayout
        )
        viewBinding.nameConfigLayout.scrollToView()
    }

    /**
     * Starts folder selection for the archive folder, using the request code that onActivityResult
     * matches.
     */
    private fun openAddressPicker() {
        routeTo(
            SelectFolderRoute(
                DocumentAction.LocalDocumentAction(FolderTypes.archiveFolderName),
                REQUEST_SELECT_FOLDER
            )
        )
    }

    /**
     * Listeners and observers are attached before loadDefaults, so the values it loads reach the
     * observers and render into the form.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.kiosk_mode_setting_v3_label)
        bindListeners()
        bindViewModel(this, this)
        observeViewModel()
        observeNameSheetResult()
        viewModel.loadDefaults(this)
    }

    /**
     * Holds the intent extra keys, the picker-sheet tag and the folder request code, which
     * start(), parseFolderExtras and the listeners all share.
     */
    companion object {
        private const val SETTINGS_ROUTE = "sjd110sfjvx"
        private const val EXTRA_FOLDER_ID = "pok8fj"
        private const val EXTRA_FOLDER_NAME = "skh10*A"
        private const val EXTRA_DEFAULT_FOLDER_NAME = "Archive"
        private const val EXTRA_TEMPLATE_ID = "705"
        private const val TAG_NAME_CONFIG_SHEET = "7de8vfd8"
        private const val REQUEST_SELECT_FOLDER = 42411

        /**
         * Stores the route under SETTINGS_ROUTE and the template string under EXTRA_TEMPLATE_ID,
         * the two extras the activity reads back.
         */
        fun start(fragment: Fragment, templateId: EditorRoute, template: String) = fragment
            .startActivity(
                Intent(fragment.requireContext(), KioskSettingsActivity::class.java)
                    .putExtra(SETTINGS_ROUTE, templateId as Parcelable)
                    .putExtra(EXTRA_TEMPLATE_ID, template)
            )
    }
}
