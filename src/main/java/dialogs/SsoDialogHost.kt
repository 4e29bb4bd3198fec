/*
 * Shows an input dialog with a title, message, hint and single button for entering SSO text, and
 * returns a LiveData that delivers the text submitted under the request key.
 */
package dialogs

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.dialog3.observeTextResult
import app.navigation.Text2
import auth.AuthRes

interface SsoDialogHost : DialogShower {

    fun showSsoDialog(): LiveData<String> {

        // Registered before show; the key must match requestKey or no text is delivered.
        val result = observeTextResult("sso_dialog")

        show(
            DialogConfig.InputConfig(
                title = Text2.StringRes(AuthRes.ssoDialogTitle),
                message = Text2.StringRes(AuthRes.ssoDialogMessage),
                hint = AuthRes.ssoDialogHint,
                positiveBtnText = AuthRes.ssoDialogButton,
                requestKey = "sso_dialog"
            ),
            fm
        )

        // The caller observes this LiveData to receive the entered text once the dialog is
        // submitted.
        return result
    }
}
