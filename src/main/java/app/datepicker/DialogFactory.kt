/*
 * Offers confirmation, text input, consent, info and date/time picker dialogs to any DialogShower
 * implementer. Most dialogs that return a result follow one sequence: get a button or text
 * observer for a request key, show an AlertConfig or InputConfig that carries that key through
 * show and fm, then return the observer's LiveData. The private helper object and the private
 * showAlert both follow this pattern. The consent dialog and the two pickers instead attach
 * callbacks directly and show their own fragments. The info-only dialogs set no request key and
 * return nothing.
 */
package app.datepicker

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.dialog3.observeTextResult
import app.dialog4.AlertDialogFragment
import app.documents4.FileNameFilters
import app.navigation.Text2
import app.util2.showDialog
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.meltadex.android.R
import java.util.Calendar

interface DialogFactory : DialogShower {
    /**
     * An object nested in the interface has no access to the interface's this, so each helper
     * receives the implementer as factory.
     */
    private object DialogHelpers {
        fun showAskEditingDoneDialog(factory: DialogFactory): LiveData<DialogButton> {
            val liveData = factory.observeButtonResult("ask_editing_done")
            val config = DialogConfig.AlertConfig(
                Text2.StringRes(R.string.are_you_done_editing),
                Text2.StringRes(R.string.are_you_done_editing),
                positiveBtnText = R.string.yes,
                negativeBtnText = R.string.no,
                requestKey = "ask_editing_done"
            )
            factory.show(config, factory.fm)
            return liveData
        }

        fun showAskCloseDialog(factory: DialogFactory): LiveData<DialogButton> {
            val liveData = factory.observeButtonResult("ask_close_confirmation")
            val config = DialogConfig.AlertConfig(
                Text2.StringRes(R.string.close_confirmation),
                Text2.StringRes(R.string.close_confirmation_mess),
                positiveBtnText = R.string.yes,
                negativeBtnText = R.string.no,
                requestKey = "ask_close_confirmation"
            )
            factory.show(config, factory.fm)
            return liveData
        }

        /**
         * Builds the fragment from bundle arguments instead of a DialogConfig, and shows it on the
         * caller's fragmentManager rather than on fm. Nothing is registered for a request key, so
         * the answer arrives only through onResult: true from the positive button, false from the
         * negative one.
         */
        fun showElectronicConsentDialog(
            factory: DialogFactory,
            fragmentManager: FragmentManager,
            message: String,
            onResult: (Boolean) -> Unit,
        ) {
            val dialog = AlertDialogFragment().apply {
                arguments = bundleOf(
                    "args_title1" to R.string.electronic_consent_dialog_title,
                    "args_message1" to message,
                    "args_positive1" to R.string.electronic_consent_dialog_pos_button,
                    "args_negative1" to R.string.electronic_consent_dialog_neg_button
                )
                setPositiveListener { _, _ -> onResult(true) }
                setNegativeListener { _, _ -> onResult(false) }
                // With isCancelable false, touching outside or pressing back does not cancel the
                // dialog, so onResult is reached through the two button listeners set above.
                isCancelable = false
                blockBackPress()
            }
            dialog.showDialog(fragmentManager)
        }

        fun showSignMotivationDialog(factory: DialogFactory): LiveData<DialogButton> {
            val liveData = factory.observeButtonResult("dg_sign_motivation_dialog")
            val config = DialogConfig.AlertConfig(
                Text2.StringRes(R.string.dg_signing_motivation_dialog_title),
                Text2.StringRes(R.string.dg_signing_motivation_dialog_message),
                positiveBtnText = R.string.dg_signing_motivation_dialog_positive,
                negativeBtnText = R.string.dg_signing_motivation_dialog_negative,
                requestKey = "dg_sign_motivation_dialog"
            )
            factory.show(config, factory.fm)
            return liveData
        }

        fun showDatePicker(factory: DialogFactory, config: PickerDialogConfig) {
            // A null selection falls back to MaterialDatePicker's value for today, so the picker
            // always opens with a date selected.
            val selection = config.selection ?: MaterialDatePicker.todayInUtcMilliseconds()
            // Time of day added back to the picked UTC date
            val offset = System.currentTimeMillis() - MaterialDatePicker.todayInUtcMilliseconds()

            val picker = MaterialDatePicker.Builder.datePicker()
                .setTitleText(config.themeResId)
                .setCalendarConstraints(buildCalendarConstraints(factory))
                .setSelection(selection)
                .build()

            // Cancel and negative listeners are attached unchanged when present; only the positive
            // result is adjusted before it reaches the caller.
            config.onCancelListener?.let(picker::addOnCancelListener)
            config.onNegativeListener?.let(picker::addOnNegativeButtonClickListener)
            // Adds the offset captured when the picker was built, not at click time. Example: with
            // an offset of 52,200,000 ms (14.5 h) and a picked value T, the listener receives T +
            // 52,200,000. The trailing Unit gives the lambda the type (Long) -> Unit instead of
            // ending on the nullable result of the safe call.
            val onPositive = { time: Long ->
                val uTime = time + offset
                config.onPositiveListener?.onPositiveButtonClick(uTime)
                Unit
            }
            picker.addOnPositiveButtonClickListener(onPositive)

            // showNow commits the fragment transaction immediately under this tag instead of
            // scheduling it.
            picker.showNow(factory.fm, "date_dialog_tag")
        }

        /**
         * Input is restricted by the file-name filters, and the entered text arrives through the
         * LiveData obtained for doc_name_dialog.
         */
        fun showDocNameDialog(factory: DialogFactory, docName: String): LiveData<String> {
            val liveData = factory.observeTextResult("doc_name_dialog")
            val config = DialogConfig.InputConfig(
                title = Text2.StringRes(R.string.save_as_dialog_title),
                hint = R.string.save_as_hint,
                positiveBtnText = R.string.save,
                negativeBtnText = R.string.cancel,
                initialValue = docName,
                inputFilters = FileNameFilters.getFileNameFilters(),
                requestKey = "doc_name_dialog"
            )
            factory.show(config, factory.fm)
            return liveData
        }

        /**
         * Unlike the document-name dialog, this adds a message, applies no input filters and
         * passes no negative button text.
         */
        fun showTemplateNameDialog(factory: DialogFactory, templateName: String): LiveData<String> {
            val liveData = factory.observeTextResult("template_name_dialog")
            val config = DialogConfig.InputConfig(
                title = Text2.StringRes(R.string.feature_make_template),
                message = Text2.StringRes(R.string.feature_make_template_message),
                hint = R.string.feature_make_template_new_template_name,
                positiveBtnText = R.string.feature_make_template_create,
                initialValue = templateName,
                requestKey = "template_name_dialog"
            )
            factory.show(config, factory.fm)
            return liveData
        }

        /**
         * The starting hour and minute come from config.selection, read in the device's default
         * time zone, or from the current time when selection is null.
         */
        fun showTimePicker(factory: DialogFactory, config: PickerDialogConfig) {
            val time = timeSpecOf(factory, config.selection)
            val hour = time.hours
            val minutes = time.minutes
            val picker = MaterialTimePicker.Builder()
                .setTitleText(config.themeResId)
                .setHour(hour)
                .setMinute(minutes)
                .build()

            config.onCancelListener?.let(picker::addOnCancelListener)
            config.onNegativeListener?.let(picker::addOnNegativeButtonClickListener)
            // The result uses the date and time at the moment of the click, overwritten with the
            // chosen hour and minute. The date part of config.selection is not carried over.
            picker.addOnPositiveButtonClickListener {
                val result = timeToMillis(factory, picker.hour, picker.minute)
                config.onPositiveListener?.onPositiveButtonClick(result)
            }

            picker.showNow(factory.fm, "time_dialog_tag")
        }

        fun showSigningDoneDialog(factory: DialogFactory): LiveData<DialogButton> {
            val liveData = factory.observeButtonResult("ask_signing_done")
            val config = DialogConfig.AlertConfig(
                Text2.StringRes(R.string.are_you_done_signing),
                Text2.StringRes(R.string.are_you_done_signing),
                positiveBtnText = R.string.yes,
                negativeBtnText = R.string.no,
                requestKey = "ask_signing_done"
            )
            factory.show(config, factory.fm)
            return liveData
        }

        /**
         * Keeps only hour of day (0–23) and minute; the date, seconds and milliseconds are
         * dropped.
         */
        private fun timeSpecOf(factory: DialogFactory, millis: Long?): TimeSpec {
            val calendar = Calendar.getInstance()
            millis?.let(calendar::setTimeInMillis)
            val hours = calendar[Calendar.HOUR_OF_DAY]
            val minutes = calendar[Calendar.MINUTE]
            return TimeSpec(hours, minutes)
        }

        /**
         * Sets no request key and gets no observer, so the caller receives no result from this
         * dialog.
         */
        fun showNoInternetDialog(factory: DialogFactory) {
            factory.show(
                DialogConfig.AlertConfig(
                    title = Text2.StringRes(R.string.no_internet_exception),
                    message = Text2.StringRes(R.string.editor_dialog_no_connection_msg),
                    imageRes = R.drawable.ic_error_round,
                    positiveBtnText = R.string.okay,
                    negativeBtnText = null
                ),
                factory.fm
            )
        }

        /**
         * A builder with no bounds or validators set, so the date picker uses its default range.
         */
        private fun buildCalendarConstraints(factory: DialogFactory): CalendarConstraints {
            return CalendarConstraints.Builder()
                .build()
        }

        /**
         * Copies time, which defaults to the moment of the call, and overwrites only hour and
         * minute, so seconds and milliseconds carry over. Example: at 10:15:42.300 with hour 8 and
         * minute 5, it returns today at 08:05:42.300.
         */
        private fun timeToMillis(
            factory: DialogFactory,
            hour: Int,
            minute: Int,
            time: Long = Calendar.getInstance().timeInMillis
        ): Long {
            return Calendar.getInstance().apply {
                timeInMillis = time
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
            }.timeInMillis
        }

        /**
         * Only this helper forwards a caller-supplied tag to show. The request key stays
         * clear_text_formatting whatever tag is given.
         */
        fun showClearFormattingDialog(factory: DialogFactory, tag: String): LiveData<DialogButton> {
            val liveData = factory.observeButtonResult("clear_text_formatting")
            val config = DialogConfig.AlertConfig(
                Text2.StringRes(R.string.text_formatting_dialog_clear_formatting_title),
                Text2.StringRes(R.string.text_formatting_dialog_clear_formatting_message),
                positiveBtnText = R.string.text_formatting_dialog_clear_formatting_positive_button,
                requestKey = "clear_text_formatting"
            )
            factory.show(config, factory.fm, tag)
            return liveData
        }
    }

    fun showSignMotivationDialog(): LiveData<DialogButton> {
        return DialogHelpers.showSignMotivationDialog(this)
    }

    /**
     * Shows the yes/no are-you-done-editing prompt built by the helper.
     */
    fun showAllFieldsFilledDialog(): LiveData<DialogButton> {
        return DialogHelpers.showAskEditingDoneDialog(this)
    }

    fun showCloseConfirmationDialog(): LiveData<DialogButton> {
        return DialogHelpers.showAskCloseDialog(this)
    }

    /**
     * licenseDocumentHtml is passed unchanged as the dialog message. The fm parameter here is the
     * caller's and shadows the interface's fm for this call.
     */
    fun showConsentDialog(fm: FragmentManager, licenseDocumentHtml: String, onResult: (Boolean) -> Unit) {
        DialogHelpers.showElectronicConsentDialog(this, fm, licenseDocumentHtml, onResult)
    }

    fun showTemplateNameDialog(name: String): LiveData<String> {
        return DialogHelpers.showTemplateNameDialog(this, name)
    }

    fun showDatePicker(config: PickerDialogConfig) {
        DialogHelpers.showDatePicker(this, config)
    }

    fun showTimePicker(config: PickerDialogConfig) {
        DialogHelpers.showTimePicker(this, config)
    }

    fun showNoConnectionDialog() {
        DialogHelpers.showNoInternetDialog(this)
    }

    fun showDiscardFormattingDialog(tag: String): LiveData<DialogButton> {
        return DialogHelpers.showClearFormattingDialog(this, tag)
    }

    fun showNameInputDialog(docName: String): LiveData<String> {
        return DialogHelpers.showDocNameDialog(this, docName)
    }

    fun showSigningDoneDialog(): LiveData<DialogButton> {
        return DialogHelpers.showSigningDoneDialog(this)
    }

    /**
     * Shown with no request key and no positive text, so AlertConfig's defaults apply and no
     * result can be observed.
     */
    fun showRequiredFieldsDialog() {
        show(
            DialogConfig.AlertConfig(
                Text2.StringRes(R.string.incomplete_doc_title),
                Text2.StringRes(R.string.editor_required_fields_message),
                negativeBtnText = null
            ),
            fm
        )
    }

    /**
     * Wraps raw strings in Text2.Literal instead of string resources. Like the required-fields
     * dialog, it returns nothing.
     */
    fun showInfoDialog(title: String, message: String) {
        show(DialogConfig.AlertConfig(Text2.Literal(title), Text2.Literal(message), negativeBtnText = null), fm)
    }

    /**
     * Every call shares the key editor_confirmation, whatever title and message are passed.
     */
    fun showConfirmationDialog(title: String, message: String): LiveData<DialogButton> =
        showAlert("editor_confirmation", Text2.Literal(title), Text2.Literal(message), R.string.yes, R.string.no)

    /**
     * The limit-reached and upgrade dialogs use the same button labels and differ only in key and
     * texts.
     */
    fun showLimitReachedDialog(): LiveData<DialogButton> = showAlert(
        "editor_limit_reached",
        Text2.StringRes(R.string.editor_limit_reached_title),
        Text2.StringRes(R.string.editor_limit_reached_message),
        R.string.editor_see_plans,
        R.string.cancel
    )

    fun showUpgradeDialog(): LiveData<DialogButton> = showAlert(
        "editor_upgrade_required",
        Text2.StringRes(R.string.editor_upgrade_title),
        Text2.StringRes(R.string.editor_upgrade_message),
        R.string.editor_see_plans,
        R.string.cancel
    )

    fun showActionConfirmationDialog(): LiveData<DialogButton> = showAlert(
        "editor_action_confirmation",
        Text2.StringRes(R.string.editor_action_confirmation_title),
        Text2.StringRes(R.string.editor_action_confirmation_message),
        R.string.yes,
        R.string.no
    )

    fun showOverwriteConfirmationDialog(): LiveData<DialogButton> = showAlert(
        "editor_overwrite_confirmation",
        Text2.StringRes(R.string.editor_overwrite_title),
        Text2.StringRes(R.string.editor_overwrite_message),
        R.string.yes,
        R.string.no
    )

    /** Positive keeps editing, negative discards the changes. */
    fun showDiscardChangesDialog(): LiveData<DialogButton> = showAlert(
        "editor_discard_changes",
        Text2.StringRes(R.string.editor_discard_changes_title),
        Text2.StringRes(R.string.editor_discard_changes_message),
        R.string.editor_keep_editing,
        R.string.editor_discard
    )

    /** Registers the result observer under [key] before showing, as the helpers above do. */
    private fun showAlert(key: String, title: Text2, message: Text2, positive: Int, negative: Int): LiveData<DialogButton> {
        val liveData = observeButtonResult(key)
        show(DialogConfig.AlertConfig(title, message, positiveBtnText = positive, negativeBtnText = negative, requestKey = key), fm)
        return liveData
    }

    /**
     * Carries hour of day and minute from timeSpecOf to the time picker builder.
     */
    private data class TimeSpec(val hours: Int, val minutes: Int)
}
