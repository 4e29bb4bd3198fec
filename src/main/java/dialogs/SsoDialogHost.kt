package dialogs

import androidx.lifecycle.g0
import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.dialog3.observeTextResult
import app.navigation.Text
import auth.AuthRes
import icons.IconRes

interface SsoDialogHost : DialogShower {

    /**
     * Emits the text the user entered into the input dialog.
     */
    fun showSsoDialog(): g0<String> {

        // Registered before show; the key must match resultKey or no text is delivered.
        val result = observeTextResult("sso_dialog")

        show(
            DialogConfig.InputConfig(
                title = Text.StringRes(AuthRes.ssoDialogTitle),
                message = Text.StringRes(AuthRes.ssoDialogMessage),
                iconRes = IconRes.ssoIcon,
                positiveButton = AuthRes.ssoDialogButton,
                resultKey = "sso_dialog"
            ),
            fm
        )

        return result
    }
}
