package document3

import androidx.lifecycle.g0
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text
import com.meltadex.android.R

interface NotificationDialogOwner : DialogShower {

    /**
     * Shows the permission prompt with both labeled buttons; the caller decides what each result
     * does.
     */
    fun showPermissionDialog(): g0<DialogButton> {
        // Each observer key matches its dialog's requestId; a mismatch leaves the returned
        // LiveData without a result.
        val resultLiveData = observeButtonResult("notification_permission_dialog")

        DialogConfig.Alert(
                title = Text.StringRes(R.string.notification_permission_title),
                message = Text.StringRes(R.string.notification_permission_msg),
                positiveBtnLabel = R.string.notification_permission_positive_btn,
                negativeBtnLabel = R.string.notification_permission_negative_btn,
                requestId = "notification_permission_dialog"
        ).showAlert(fm)

        return resultLiveData
    }

    /**
     * Only a title and message are set, and the negative button label is null, so this alert
     * offers no negative choice.
     */
    fun showRationaleDialog(): g0<DialogButton> {
        val resultLiveData = observeButtonResult("notification_permission_rationale_dialog")

        DialogConfig.Alert(
                title = Text.StringRes(R.string.notification_permission_title),
                message = Text.StringRes(R.string.notification_permission_rationale_msg),
                negativeBtnLabel = null,
                requestId = "notification_permission_rationale_dialog"
        ).showAlert(fm)

        return resultLiveData
    }
}
