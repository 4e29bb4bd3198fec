package document3

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2 as Text
import com.meltadex.android.R

/**
 * Callers supply the message and the positive label, while title, icon and cancel label stay
 * fixed.
 */
interface LogoutDialogOwner : DialogShower {

    fun showLogoutDialog(message: Text, positiveBtnLabel: Int): LiveData<DialogButton> {
        // The observer is registered before the alert is shown, so a click result cannot arrive
        // before anything listens for it; the key must equal requestKey below.
        val resultLiveData = observeButtonResult("confirm_logout_dialog")

        show(DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.logout),
                message = message,
                imageRes = R.drawable.ic_dialog_warning_yellow,
                positiveBtnText = positiveBtnLabel,
                negativeBtnText = R.string.cancel,
                requestKey = "confirm_logout_dialog"
        ), fm)

        return resultLiveData
    }
}
