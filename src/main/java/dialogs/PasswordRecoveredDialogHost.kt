/*
 * Shows a one-button alert telling the user their password was recovered, with the email filled
 * into the message. It returns a LiveData that later carries the button the user pressed.
 */
package dialogs

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2 as Text
import app.signing2.DialogConstants
import auth.AuthRes

interface PasswordRecoveredDialogHost : DialogShower {

    fun showPasswordRecoveredDialog(email: String): LiveData<DialogButton> {

        // The key string must stay identical to requestKey below, or the pressed button is not
        // routed to this LiveData.
        val result = observeButtonResult("password_recovered_dialog")

        show(
            DialogConfig.AlertConfig(
                title = Text.StringRes(AuthRes.passwordRecoveredTitle),
                message = Text.FormatRes(AuthRes.passwordRecoveredMessage, email),
                imageRes = DialogConstants.passwordRecoveredIcon,
                positiveBtnText = AuthRes.passwordRecoveredButton,
                negativeBtnText = null,
                requestKey = "password_recovered_dialog"
            ),
            fm
        )

        return result
    }
}
