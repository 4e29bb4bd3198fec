package document3

import androidx.lifecycle.g0
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text
import com.meltadex.android.R

/**
 * Callers supply the message and the positive label, while title, icon and cancel label stay
 * fixed.
 */
interface LogoutDialogOwner : DialogShower {

    fun showLogoutDialog(message: Text, positiveBtnLabel: Int): g0<DialogButton> {
        // The observer is registered before the alert is shown, so a click result cannot arrive
        // before anything listens for it; the key must equal requestId below.
        val resultLiveData = observeButtonResult("confirm_logout_dialog")

        DialogConfig.Alert(
                title = Text.StringRes(R.string.logout),
                message = message,
                iconRes = R.drawable.ic_dialog_warning_yellow,
                positiveBtnLabel = positiveBtnLabel,
                negativeBtnLabel = R.string.cancel,
                requestId = "confirm_logout_dialog"
        ).showAlert(fm)

        return resultLiveData
    }
}
