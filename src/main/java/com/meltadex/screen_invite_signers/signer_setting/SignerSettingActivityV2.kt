/*
 * Edits a list of signer settings passed in by another activity and hands the edited list back as
 * its result. The launcher puts the list and a toolbar title into the intent. setupViews shows
 * only the rows whose setting type is present, and wires each control so that a change swaps a new
 * setting object into the same mutable list. Choices from the two delivery-type pickers come back
 * through keyed dialog result listeners, and text from the email or phone input screen comes back
 * through onActivityResult under request codes 539 and 540. The footer's primary button stores the
 * password state, writes the list into the intent and finishes with RESULT_OK.
 */
package com.meltadex.screen_invite_signers.signer_setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.network.responses.document.invite.DeliveryType
import com.meltadex.screen_invite_signers.databinding.ActivitySignerSettingV2Binding
import com.meltadex.screen_text_input.TextInputActivityV2
import com.meltadex.screen_text_input.TextInputFeature
import com.meltadex.screen_text_input.TextInputRoute
import app.dialog3.DialogButton
import app.util2.ActivityUtils
import app.util2.getTextString
import extensions.hide
import extensions.hideAnimated
import extensions.observeDeliveryWarningDialog
import app.util2.RxListUtils.replaceFirstMatch
import app.util2.setErrorRes
import app.util2.setTextAndCursorToEnd
import extensions.show
import extensions.showAnimated
import extensions.subscribeSingleOnIoMain
import extensions.textOf
import app.signing2.sendWithCallbacks
import app.signing2.sendWithRetry
import app.ui.setDialogResultListener
import app.invite4.InviteMethod
import inviteresources.InviteLayouts
import app.di3.InviteStrings
import org.koin.android.ext.android.inject
import app.paywall2.CustomPaywallsRoute
import app.paywall2.Feature
import app.picker.DefaultAction
import app.picker.ItemPickerSheet
import app.picker.SheetAction as ResultAction
import invite.signers.api.SignerNamesProvider
import textwatcher.TextWatcherWrapper
import app.navigation.Text2 as UiText
import app.media.ValidationPatterns
import java.util.regex.Pattern

class SignerSettingActivityV2 : BaseActivity(InviteLayouts.activitySignerSettingV2), SignerSettingScreen {
    /**
     * The caller gets the edited list back under SIGNER_SETTINGS_KEY, because saveAndFinish writes
     * into the same intent that open built.
     */
    companion object Launcher {
        private const val SIGNER_SETTINGS_TOOLBAR_KEY = "SIGNER_SETTINGS_TOOLBAR_KEY"

        private const val SIGNER_SETTINGS_KEY = "SIGNER_SETTINGS_KEY"
        /**
         * Request code given to startActivityForResult, so the calling activity can tell this
         * screen's result apart from others it receives.
         */
        private const val SIGNER_SETTINGS_REQUEST_CODE = 4321

        /**
         * The list is copied into an ArrayList because putParcelableArrayListExtra takes that
         * type; the title is read back lazily through toolbarTitle.
         */
        fun open(activity: Activity, settings: List<SignerSetting>, toolbarTitle: String) {
            val intent =
                Intent(activity, SignerSettingActivityV2::class.java).apply {
                    putParcelableArrayListExtra(SIGNER_SETTINGS_KEY, ArrayList(settings))
                    putExtra(SIGNER_SETTINGS_TOOLBAR_KEY, toolbarTitle)
                }
            activity.startActivityForResult(intent, SIGNER_SETTINGS_REQUEST_CODE)
        }
    }

    private val binding by viewBinding(ActivitySignerSettingV2Binding::bind)

    /**
     * Working copy of all settings; each edit on this screen replaces an entry here instead of
     * mutating it. A missing extra yields an empty list, and then every row that setupViews checks
     * stays hidden.
     */
    private val signerSettings: MutableList<SignerSetting> by lazy {
        (intent.getParcelableArrayListExtra<SignerSetting>(SIGNER_SETTINGS_KEY) ?: emptyList())
            .toMutableList()
    }

    /**
     * Supplies the names offered as an options popup in the email input screen; they are loaded
     * again each time that screen is opened.
     */
    private val signerNamesProvider: SignerNamesProvider by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val toolbarTitle: String? by lazy {
        intent.getStringExtra(SIGNER_SETTINGS_TOOLBAR_KEY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views and their listeners are set up before the dialog result listeners below are
        // registered; all of them read and write the same list.
        setupViews()

        // result of the picker shown from the signer row
        setDialogResultListener("6tDSnm,c") {
            // Handles the picker opened from the signer row. Email opens the text input screen
            // with request code 539, prefilled with the current email and offering the loaded
            // signer names. SMS opens it with 540, prefilled with the current phone number. A null
            // result is ignored and any other action throws.
            val action = it?.action ?: return@setDialogResultListener
            when (action) {
                InviteMethod.EMAIL_INVITE -> {
                    // The route is built once the names arrive and is opened only from onSuccess;
                    // no other callback is passed here.
                    signerNamesProvider
                        .loadSignerNames()
                        .map { names ->
                            TextInputRoute(
                                requestCode = 539,
                                baseSettings =
                                    TextInputActivityV2.getDefaultSettings()
                                        .copy(
                                            toolbarTitle = UiText.Resource(InviteStrings.emailToolbarTitle),
                                            text = findSignerData()?.email
                                        ),
                                features =
                                    listOf(
                                        TextInputFeature.Validation(
                                            regExp = ValidationPatterns.emailPattern,
                                            description = getString(InviteStrings.emailDescription),
                                            errorMsg = getString(InviteStrings.emailErrorMessage)
                                        ),
                                        TextInputFeature.OptionsPopup(names)
                                    )
                            )
                        }
                        .subscribeSingleOnIoMain(
                            onSuccess = { route ->
                                routeTo(route)
                            }
                        )
                }

                InviteMethod.SMS_INVITE -> {
                    routeTo(
                        TextInputRoute(
                            requestCode = 540,
                            baseSettings =
                                TextInputActivityV2.getDefaultSettings().copy(
                                    toolbarTitle = UiText.Resource(InviteStrings.phoneToolbarTitle),
                                    text = findSignerData()?.phoneNumber
                                ),
                            features =
                                listOf(
                                    TextInputFeature.Validation(
                                        regExp = ValidationPatterns.phonePattern,
                                        description = getString(InviteStrings.smsDescription),
                                        errorMsg = getString(InviteStrings.smsErrorMessage)
                                    )
                                )
                        )
                    )
                }

                else -> {
                    throw IllegalArgumentException("The $action doesn't supported")
                }
            }
        }

        // result of the picker shown from the delivery type row
        setDialogResultListener("nmS6gdf") {
            // Delivery-type picker results are applied through handleAction; a null result changes
            // nothing.
            if (it != null) {
                handleAction(it)
            }
        }
    }

    /**
     * Email applies at once and shows the subject and message fields. SMS first asks for
     * confirmation through the delivery warning dialog and stores PHONE and hides those fields
     * only on the positive button. Picking the type that is already stored does nothing, so no
     * dialog appears when PHONE is picked again.
     */
    private fun handleAction(action: ResultAction) {
        when (action.action) {
            InviteMethod.EMAIL_INVITE -> {
                // A missing delivery setting counts as not EMAIL, so picking email still stores a
                // new DeliveryTypeSetting.
                if (findDeliveryTypeSetting()?.deliveryType != DeliveryType.EMAIL) {
                    saveDeliveryType(DeliveryType.EMAIL)
                    binding.fieldSection.label.setText(InviteStrings.emailDeliveryLabel)
                    show(binding.emailLayout)
                    show(binding.nameLayout)
                }
            }

            InviteMethod.SMS_INVITE -> {
                if (findDeliveryTypeSetting()?.deliveryType != DeliveryType.PHONE) {
                    // The dialog is tied to this activity; any button other than POSITIVE leaves
                    // the stored type and the visible fields unchanged.
                    observeDeliveryWarningDialog(this@SignerSettingActivityV2, deliveryChangeDialog()) {
                        if (it == DialogButton.POSITIVE) {
                            saveDeliveryType(DeliveryType.PHONE)
                            binding.fieldSection.label.setText(InviteStrings.phoneDeliveryLabel)
                            hide(binding.emailLayout)
                            hide(binding.nameLayout)
                        }
                    }
                }
            }

            else -> {
                throw IllegalArgumentException("The ${action.action} doesn't supported")
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Results from a cancelled input screen leave the settings untouched, and unknown request
        // codes are only passed on to super.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // email input
                539 -> {
                    // The email result replaces the whole signer data with a new entry whose phone
                    // number is null, so an earlier phone number is dropped. The label then shows
                    // the phone number first, else the email, else empty; after this branch it
                    // shows the email.
                    data
                        ?.getStringExtra("VALUE_KEY")
                        ?.let { email ->
                            replaceFirstMatch(
                                signerSettings,
                                SignerSetting.SignerData(phoneNumber = null, email = email)
                            ) {
                                it is SignerSetting.SignerData
                            }
                            binding.optionsSection.label.text =
                                findSignerData().let {
                                    it?.phoneNumber ?: it?.email ?: ""
                                }
                        }
                }

                // phone number input
                540 -> {
                    // The phone result likewise clears the email. For example, a signer with only
                    // an email who enters a number ends up with the number set and the email null,
                    // and the label shows the number.
                    data
                        ?.getStringExtra("VALUE_KEY")
                        ?.let { phoneNumber ->
                            replaceFirstMatch(
                                signerSettings,
                                SignerSetting.SignerData(phoneNumber = phoneNumber, email = null)
                            ) {
                                it is SignerSetting.SignerData
                            }
                            binding.optionsSection.label.text =
                                findSignerData().let {
                                    it?.phoneNumber ?: it?.email ?: ""
                                }
                        }
                }
            }
        }
        // Called for every result after the local handling, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The toolbar home arrow is routed to onBackPressed. Every item is reported as handled,
     * including items other than home.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

    /**
     * With a phone number on file, the delivery picker opens with the signer-row key, so the first
     * listener in onCreate chooses between email and phone input. Without one, the email input
     * screen opens directly with request code 539.
     */
    private fun onSignerRowClick(
        layout: LinearLayout,
        view: View?
    ) {
        val signerData = findSignerData()
        if (signerData?.phoneNumber != null) {
            showDeliveryTypeSelection("6tDSnm,c")
        } else {
            signerNamesProvider
                .loadSignerNames()
                .map { names ->
                    TextInputRoute(
                        requestCode = 539,
                        baseSettings =
                            TextInputActivityV2.getDefaultSettings()
                                .copy(
                                    toolbarTitle = UiText.Resource(InviteStrings.emailToolbarTitle),
                                    text = findSignerData()?.email
                                ),
                        features =
                            listOf(
                                TextInputFeature.Validation(
                                    regExp = ValidationPatterns.emailPattern,
                                    description = layout.textOf(InviteStrings.emailDescription),
                                    errorMsg = layout.textOf(InviteStrings.emailErrorMessage)
                                ),
                                TextInputFeature.OptionsPopup(names)
                            )
                    )
                }
                .subscribeSingleOnIoMain(
                    onSuccess = { route ->
                        routeTo(route)
                    }
                )
        }
    }

    /**
     * Opens the expiration picker with 3 and 180 as its range arguments. After a day count is
     * picked, Expiration is replaced, and the reminder keeps its day count while its cap becomes
     * one day less than the new expiration.
     */
    private fun showExpireDaysPicker() {
        showExpirePicker(supportFragmentManager, InviteStrings.expirationTitle, 3, 180) {
            replaceFirstMatch(signerSettings, SignerSetting.Expiration(it)) {
                it is SignerSetting.Expiration
            }
            replaceFirstMatch(
                signerSettings,
                SignerSetting.Reminder(findReminder()?.days ?: 0, it - 1)
            ) {
                it is SignerSetting.Reminder
            }

            // If the kept reminder is not earlier than the new expiration, it is pulled down to
            // the cap. Example: reminder 12 with a new expiration of 10 gives Reminder(12, 9),
            // then 10 <= 12 so it becomes Reminder(9, 9). With reminder 3 it stays Reminder(3, 9).
            if ((findExpiration()?.days ?: 0) <= (findReminder()?.days ?: 0)) {
                val maxDays = findReminder()?.maxDays ?: 0
                replaceFirstMatch(signerSettings, SignerSetting.Reminder(maxDays, maxDays)) {
                    it is SignerSetting.Reminder
                }
            }
            // Both labels refresh here because the reminder may have changed along with the
            // expiration.
            binding.messageSection.label.text =
                getString(InviteStrings.daysFormat, findExpiration()?.days)
            updateReminderText()
        }
    }

    /**
     * The result intent is this activity's own launch intent, so the list overwrites the original
     * extra under the same key and the toolbar title extra goes back as well.
     */
    private fun saveAndFinish() {
        intent.putParcelableArrayListExtra(SIGNER_SETTINGS_KEY, ArrayList(signerSettings))
        ActivityUtils.setResultAndFinish(this, Activity.RESULT_OK, intent)
    }

    /**
     * Each find method returns the first setting of its type, or null if there is none. Updates
     * through replaceFirstMatch target the first match, which is also the entry these readers
     * return.
     */
    private fun findSignerData(): SignerSetting.SignerData? {
        return signerSettings.filterIsInstance<SignerSetting.SignerData>().firstOrNull()
    }

    private fun findAllowDeclining(): SignerSetting.AllowDeclining? {
        return signerSettings.filterIsInstance<SignerSetting.AllowDeclining>().firstOrNull()
    }

    private fun findDeliveryTypeSetting(): SignerSetting.DeliveryTypeSetting? {
        return signerSettings.filterIsInstance<SignerSetting.DeliveryTypeSetting>().firstOrNull()
    }

    private fun findExpiration(): SignerSetting.Expiration? {
        return signerSettings.filterIsInstance<SignerSetting.Expiration>().firstOrNull()
    }

    private fun findAllowForwarding(): SignerSetting.AllowForwarding? {
        return signerSettings.filterIsInstance<SignerSetting.AllowForwarding>().firstOrNull()
    }

    private fun findEmailMessage(): SignerSetting.EmailMessage? {
        return signerSettings.filterIsInstance<SignerSetting.EmailMessage>().firstOrNull()
    }

    private fun findPasswordProtecting(): SignerSetting.PasswordProtecting? {
        return signerSettings.filterIsInstance<SignerSetting.PasswordProtecting>().firstOrNull()
    }

    private fun findReminder(): SignerSetting.Reminder? {
        return signerSettings.filterIsInstance<SignerSetting.Reminder>().firstOrNull()
    }

    private fun findEmailSubject(): SignerSetting.EmailSubject? {
        return signerSettings.filterIsInstance<SignerSetting.EmailSubject>().firstOrNull()
    }

    private fun setupViews() {
        // Each row is shown only when its setting type was passed in, so the caller decides which
        // options appear.
        supportActionBar?.title = toolbarTitle
        // section signer
        binding.rowSeven.isVisible = findSignerData() != null
        // secion options
        binding.rowOne.isVisible = findAllowForwarding() != null
        binding.rowTwo.isVisible = findAllowDeclining() != null
        binding.rowFour.isVisible = findExpiration() != null
        binding.rowSix.isVisible = findReminder() != null
        // These two visibilities are overwritten further down by isEmailMessageVisible.
        binding.emailLayout.isVisible = findEmailSubject() != null
        binding.nameLayout.isVisible = findEmailMessage() != null
        // section password protecting
        binding.rowFive.isVisible = findPasswordProtecting() != null
        // section delivery
        binding.rowThree.isVisible = findDeliveryTypeSetting() != null

        // The forwarding row toggles its switch only while the switch is enabled, and password
        // protection disables it.
        binding.rowOne.setOnClickListener {
            if (binding.typeSection.switchButton.isEnabled) {
                with(binding.typeSection.switchButton) {
                    isChecked = !isChecked
                }
            }
        }
        binding.rowTwo.setOnClickListener {
            with(binding.signerSection.switchButton) {
                isChecked = !isChecked
            }
        }

        binding.rowFive.setOnClickListener {
            with(binding.detailsSection.passwordSwitch) {
                isChecked = !isChecked
            }
        }

        // With password protection on, the list is saved and the screen finishes only if the
        // password passes validation; otherwise the error stays on the field and nothing is saved.
        // With it off, PasswordProtecting is stored as false with a null password.
        binding.footer.setPrimaryBtnOnClickListener {
            if (binding.detailsSection.passwordSwitch.isChecked) {
                if (validatePassword()) {
                    replaceFirstMatch(
                        signerSettings,
                        SignerSetting.PasswordProtecting(
                            value = binding.detailsSection.passwordSwitch.isChecked,
                            password = binding.detailsSection.passwordInput.getTextString()
                        )
                    ) {
                        it is SignerSetting.PasswordProtecting
                    }
                    saveAndFinish()
                }
            } else {
                replaceFirstMatch(
                    signerSettings,
                    SignerSetting.PasswordProtecting(value = false, password = null)
                ) {
                    it is SignerSetting.PasswordProtecting
                }
                saveAndFinish()
            }
        }

        binding.rowSeven.let { layout ->
            val signerData = findSignerData()
            // The label prefers the phone number over the email, the same order onActivityResult
            // uses.
            binding.optionsSection.label.text = signerData?.phoneNumber ?: signerData?.email ?: ""
            layout.setOnClickListener { view ->
                onSignerRowClick(layout, view)
            }
        }
        binding.typeSection.switchButton.apply {
            // Forwarding is locked while password protection is stored as on; a missing setting
            // counts as off.
            isEnabled = !(findPasswordProtecting()?.value ?: false)
            isChecked = findAllowForwarding()?.value ?: false
            setOnCheckedChangeListener { _, isChecked ->
                replaceFirstMatch(signerSettings, SignerSetting.AllowForwarding(isChecked)) {
                    it is SignerSetting.AllowForwarding
                }
            }
        }
        binding.detailsSection.passwordSwitch.let { view ->
            view.apply {
                isChecked = findPasswordProtecting()?.value ?: false
                // Turning password protection on or off goes through sendWithCallbacks for
                // PASSWORD_PROTECTING. On grant, turning it on reveals the password field and
                // forces forwarding off and locked; if forwarding was on, this fires that switch's
                // listener and stores AllowForwarding(false). Turning it off clears the password
                // text and unlocks forwarding. On deny, the switch is reset and the paywall route
                // for that feature opens.
                setOnCheckedChangeListener { _, isChecked ->
                    sendWithCallbacks(
                        feature = Feature.PASSWORD_PROTECTING,
                        onGrantAccess = {
                            if (isChecked) {
                                showAnimated(binding.detailsSection.passwordLayout)
                                binding.typeSection.switchButton.isChecked = false
                                binding.typeSection.switchButton.isEnabled = false
                            } else {
                                binding.detailsSection.passwordInput.setTextAndCursorToEnd(null)
                                hideAnimated(binding.detailsSection.passwordLayout)
                                binding.typeSection.switchButton.isEnabled = true
                            }
                        },
                        onDenyAccess = {
                            view.isChecked = false
                            routeTo(CustomPaywallsRoute(Feature.PASSWORD_PROTECTING))
                        }
                    )
                }
            }
        }
        // The switch state is assigned before its listener is attached, so this initial visibility
        // follows the stored value and no feature check runs at startup.
        binding.detailsSection.passwordLayout.isVisible = binding.detailsSection.passwordSwitch.isChecked
        binding.detailsSection.passwordInput.setTextAndCursorToEnd(findPasswordProtecting()?.password)

        binding.signerSection.switchButton.apply {
            isChecked = findAllowDeclining()?.value ?: false
            setOnCheckedChangeListener { _, isChecked ->
                replaceFirstMatch(signerSettings, SignerSetting.AllowDeclining(isChecked)) {
                    it is SignerSetting.AllowDeclining
                }
            }
        }
        // Expiration label. A tap checks DOCUMENT_EXPIRATION_DATE_CREATION through sendWithRetry,
        // and the picker opens from that call's callback.
        binding.messageSection.label.apply {
            text = getString(InviteStrings.daysFormat, findExpiration()?.days)
            setOnClickListener { view ->
                sendWithRetry(
                    this@SignerSettingActivityV2,
                    Feature.DOCUMENT_EXPIRATION_DATE_CREATION
                ) {
                    showExpireDaysPicker()
                }
            }
        }
        // The reminder picker gets 0 and the expiration minus one as its range arguments, for
        // example 9 for a 10-day expiration, and 0 when no expiration is set (1 - 1). The new day
        // count keeps the stored cap.
        binding.settingsSection.label.apply {
            updateReminderText()
            setOnClickListener { view ->
                showExpirePicker(
                    supportFragmentManager,
                    InviteStrings.reminderTitle,
                    0,
                    (findExpiration()?.days ?: 1) - 1
                ) {
                    replaceFirstMatch(
                        signerSettings,
                        SignerSetting.Reminder(it, findReminder()?.maxDays ?: 0)
                    ) {
                        it is SignerSetting.Reminder
                    }
                    updateReminderText()
                }
            }
        }

        // The subject and message fields show when the list holds exactly those two settings and
        // nothing else; otherwise they show only when the delivery type is EMAIL. Example:
        // subject, message and delivery PHONE make a size of 3, so both fields hide.
        val isEmailMessageVisible =
            if (signerSettings.size == 2 && findEmailSubject() != null && findEmailMessage() != null) {
                true
            } else {
                findDeliveryTypeSetting()?.deliveryType == DeliveryType.EMAIL
            }
        binding.emailLayout.isVisible = isEmailMessageVisible
        binding.nameLayout.isVisible = isEmailMessageVisible

        // Each text change replaces the EmailSubject entry with the full current text. The stored
        // text is set before the watcher is attached, so filling in the field does not write it
        // back.
        binding.emailLayout.editText?.let { editText ->
            editText.setText(findEmailSubject()?.subject)
            editText.addTextChangedListener(
                TextWatcherWrapper {
                    replaceFirstMatch(signerSettings, SignerSetting.EmailSubject(editText.getTextString())) { setting ->
                        setting is SignerSetting.EmailSubject
                    }
                }
            )
        }
        // Same scheme for the message field and the EmailMessage entry.
        binding.nameLayout.editText?.let { editText ->
            editText.setText(findEmailMessage()?.message)
            editText.addTextChangedListener(
                TextWatcherWrapper {
                    replaceFirstMatch(signerSettings, SignerSetting.EmailMessage(editText.getTextString())) { setting ->
                        setting is SignerSetting.EmailMessage
                    }
                }
            )
        }
        // Opens the picker whose result handleAction applies.
        binding.rowThree.setOnClickListener {
            showDeliveryTypeSelection("nmS6gdf")
        }

        // Any delivery type other than PHONE, including none, shows the email label.
        binding.fieldSection.label.setText(
            when (findDeliveryTypeSetting()?.deliveryType) {
                DeliveryType.PHONE -> InviteStrings.phoneDeliveryLabel
                else -> InviteStrings.emailDeliveryLabel
            }
        )
    }

    /**
     * Stores the chosen type in place of the existing DeliveryTypeSetting entry.
     */
    private fun saveDeliveryType(deliveryType: DeliveryType) {
        replaceFirstMatch(signerSettings, SignerSetting.DeliveryTypeSetting(deliveryType)) {
            it is SignerSetting.DeliveryTypeSetting
        }
    }

    /**
     * Zero, negative or missing reminder days show the no-reminder text; otherwise the day count
     * is shown, for example 3 in the days format.
     */
    private fun updateReminderText() {
        binding.settingsSection.label.text =
            if ((findReminder()?.days ?: -1) <= 0) {
                getString(InviteStrings.noReminderText)
            } else {
                getString(InviteStrings.daysFormat, findReminder()?.days)
            }
    }

    /**
     * Both delivery pickers list the same two actions. Only resultKey differs, and it decides
     * which listener from onCreate receives the choice.
     */
    private fun showDeliveryTypeSelection(resultKey: String) {
        ItemPickerSheet
            .create(
                resultKey,
                label = UiText.Resource(InviteStrings.deliveryTypeTitle),
                items =
                    listOf(
                        DefaultAction(action = InviteMethod.EMAIL_INVITE),
                        DefaultAction(action = InviteMethod.SMS_INVITE)
                    )
            ).show(supportFragmentManager, "DeliveryTypeSelection")
    }

    /**
     * A null value shows the empty-password error. Otherwise the whole text must match
     * specialCharsPattern (matches, not find), or the invalid-password error is set on the layout.
     * The pattern is compiled on each call.
     */
    private fun validatePassword(): Boolean {
        val layout = binding.detailsSection.passwordLayout
        val value = layout.editText?.getTextString() ?: null
        return if (value == null) {
            layout.setErrorRes(InviteStrings.emptyPasswordError)
            return false
        } else if (Pattern
                .compile(ValidationPatterns.specialCharsPattern)
                .matcher(value)
                .matches().not()
        ) {
            layout.setErrorRes(InviteStrings.invalidPasswordError)
            return false
        } else {
            true
        }
    }
}
