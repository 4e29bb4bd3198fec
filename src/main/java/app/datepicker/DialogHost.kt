/*
 * Adds ready-made alert dialogs to any DialogShower, each built as an AlertConfig and shown on fm.
 * Methods that return LiveData first register a result observer under a request key, then show a
 * dialog carrying that same key. The button press reaches the caller through the returned
 * LiveData, so each pair of key strings must stay identical. The message and incomplete-document
 * dialogs pass no request key and give the caller nothing to observe.
 */
package app.datepicker

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2
import com.meltadex.android.R

interface DialogHost : DialogShower {

    /**
     * Only the negative button is removed; the positive label is left to AlertConfig's default.
     */
    fun showIncompleteDocDialog() {
        show(
            DialogConfig.AlertConfig(
                title = Text2.StringRes(R.string.incomplete_doc_title),
                message = Text2.StringRes(R.string.kiosk_incomplete_dialog_message),
                negativeBtnText = null
            ),
            fm
        )
    }

    /**
     * The observer is registered before show, under the same key the config carries.
     */
    fun showForgotPasswordDialog(): LiveData<DialogButton> {
        val result =
            observeButtonResult("forget_password_dialog")

        show(
            DialogConfig.AlertConfig(
                title = Text2.StringRes(R.string.kiosk_mode_forgot_passcode),
                message = Text2.StringRes(R.string.kiosk_mode_forgot_passcode_message),
                positiveBtnText = R.string.kiosk_mode_forgot_passcode_logout,
                negativeBtnText = null,
                requestKey = "forget_password_dialog"
            ),
            fm
        )

        return result
    }

    /**
     * No positive text is given, so the label comes from AlertConfig's default; the negative
     * button is removed.
     */
    fun showTooManyAttemptsDialog(): LiveData<DialogButton> {
        val result =
            observeButtonResult("too_many_attempts_dialog")

        show(
            DialogConfig.AlertConfig(
                title = Text2.StringRes(R.string.kiosk_pass_code_failed_alert_title),
                message = Text2.StringRes(R.string.kiosk_pass_code_failed_alert),
                negativeBtnText = null,
                requestKey = "too_many_attempts_dialog"
            ),
            fm
        )

        return result
    }

    /**
     * This is the only dialog here with both buttons, so observers must tell a positive press from
     * a negative one.
     */
    fun showDoneDialog(): LiveData<DialogButton> {
        val result = observeButtonResult("show_done_prompt_dialog")

        show(
            DialogConfig.AlertConfig(
                title = Text2.StringRes(R.string.kiosk_done_dialog_title),
                message = Text2.StringRes(R.string.kiosk_done_dialog_message),
                positiveBtnText = R.string.done,
                negativeBtnText = R.string.kiosk_mode_document_complete_pop_up_cancel_button,
                requestKey = "show_done_prompt_dialog"
            ),
            fm
        )

        return result
    }

    /**
     * Caller strings are shown as given rather than looked up as resources.
     */
    fun showCompleteDialog(
        title: String,
        text: String
    ): LiveData<DialogButton> {
        val result = observeButtonResult("complete_dialog")

        show(
            DialogConfig.AlertConfig(
                title = Text2.Literal(title),
                message = Text2.Literal(text),
                positiveBtnText = R.string.ok,
                negativeBtnText = null,
                requestKey = "complete_dialog"
            ),
            fm
        )

        return result
    }

    /**
     * Like showCompleteDialog but with no request key or explicit positive label, and nothing
     * returned.
     */
    fun showMessageDialog(
        title: String,
        text: String
    ) {
        show(
            DialogConfig.AlertConfig(
                title = Text2.Literal(title),
                message = Text2.Literal(text),
                negativeBtnText = null
            ),
            fm
        )
    }
}
