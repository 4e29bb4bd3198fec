package app.datepicker

import androidx.lifecycle.g0
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2
import com.meltadex.android.R

/**
 * Alert dialogs shown through the host's dispatch and fragment manager. Each method that returns a
 * result uses one fixed tag for both the observer and the dialog config.
 */
interface DialogHost : DialogShower {

    fun showIncompleteDocDialog() {
        dispatch(
            DialogConfig.AlertConfig(
                header = Text2.StringRes(R.string.incomplete_doc_title),
                text = Text2.StringRes(R.string.kiosk_incomplete_dialog_message),
                negativeButtonText = null
            ),
            fm
        )
    }

    /**
     * The observer is registered before dispatch so a button press is never missed. The key must
     * equal the config tag or the result will not be delivered.
     */
    fun showForgotPasswordDialog(): g0<DialogButton> {
        val result =
            observeButtonResult("forget_password_dialog")

        dispatch(
            DialogConfig.AlertConfig(
                header = Text2.StringRes(R.string.kiosk_mode_forgot_passcode),
                text = Text2.StringRes(R.string.kiosk_mode_forgot_passcode_message),
                positiveButtonText = R.string.kiosk_mode_forgot_passcode_logout,
                negativeButtonText = null,
                tag = "forget_password_dialog"
            ),
            fm
        )

        return result
    }

    /**
     * The dialog has no negative button, so the only result expected is the default positive one.
     */
    fun showTooManyAttemptsDialog(): g0<DialogButton> {
        val result =
            observeButtonResult("too_many_attempts_dialog")

        dispatch(
            DialogConfig.AlertConfig(
                header = Text2.StringRes(R.string.kiosk_pass_code_failed_alert_title),
                text = Text2.StringRes(R.string.kiosk_pass_code_failed_alert),
                negativeButtonText = null,
                tag = "too_many_attempts_dialog"
            ),
            fm
        )

        return result
    }

    /**
     * The two-button confirmation: Done is positive and the cancel text is negative, so callers
     * must check which button came back.
     */
    fun showDoneDialog(): g0<DialogButton> {
        val result = observeButtonResult("show_done_prompt_dialog")

        dispatch(
            DialogConfig.AlertConfig(
                header = Text2.StringRes(R.string.kiosk_done_dialog_title),
                text = Text2.StringRes(R.string.kiosk_done_dialog_message),
                positiveButtonText = R.string.done,
                negativeButtonText = R.string.kiosk_mode_document_complete_pop_up_cancel_button,
                tag = "show_done_prompt_dialog"
            ),
            fm
        )

        return result
    }

    /**
     * Title and text are shown literally, not looked up as string resources.
     */
    fun showCompleteDialog(
        title: String,
        text: String
    ): g0<DialogButton> {
        val result = observeButtonResult("complete_dialog")

        dispatch(
            DialogConfig.AlertConfig(
                header = Text2.Literal(title),
                text = Text2.Literal(text),
                positiveButtonText = R.string.ok,
                negativeButtonText = null,
                tag = "complete_dialog"
            ),
            fm
        )

        return result
    }

    /**
     * The result is not observed, so this dialog is only for display.
     */
    fun showMessageDialog(
        title: String,
        text: String
    ) {
        dispatch(
            DialogConfig.AlertConfig(
                header = Text2.Literal(title),
                text = Text2.Literal(text),
                negativeButtonText = null
            ),
            fm
        )
    }
}
