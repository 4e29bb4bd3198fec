/*
 * Shows a verification alert with a positive and a negative button, and returns a LiveData that
 * reports which of the two the user pressed, so the caller can branch on it.
 */
package dialogs

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2 as Text
import auth.AuthRes

interface VerificationDialogHost : DialogShower {

    fun showVerificationDialog(): LiveData<DialogButton> {

        // Uses the same string as requestKey below; the two must be changed together.
        val result = observeButtonResult("verification_dialog")

        show(
            DialogConfig.AlertConfig(
                title = Text.StringRes(AuthRes.verificationDialogTitle),
                message = Text.StringRes(AuthRes.verificationDialogMessage),
                positiveBtnText = AuthRes.verificationDialogPositiveButton,
                negativeBtnText = AuthRes.verificationDialogNegativeButton,
                requestKey = "verification_dialog"
            ),
            fm
        )

        return result
    }
}
