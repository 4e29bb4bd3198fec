/*
 * Shows the two notification permission dialogs. Each method starts observing a button result
 * under a key, shows an alert that carries the same key as requestKey, and returns the observed
 * LiveData to the caller.
 */
package document3

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2 as Text
import com.meltadex.android.R

interface NotificationDialogOwner : DialogShower {

    fun showPermissionDialog(): LiveData<DialogButton> {
        // Each observer key matches its dialog's requestKey; a mismatch leaves the returned
        // LiveData without a result.
        val resultLiveData = observeButtonResult("notification_permission_dialog")

        show(DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.notification_permission_title),
                message = Text.StringRes(R.string.notification_permission_msg),
                positiveBtnText = R.string.notification_permission_positive_btn,
                negativeBtnText = R.string.notification_permission_negative_btn,
                requestKey = "notification_permission_dialog"
        ), fm)

        return resultLiveData
    }

    /**
     * The rationale alert reuses the permission title. It sets no positive text, which leaves that
     * to AlertConfig's default, and passes null for the negative text.
     */
    fun showRationaleDialog(): LiveData<DialogButton> {
        val resultLiveData = observeButtonResult("notification_permission_rationale_dialog")

        show(DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.notification_permission_title),
                message = Text.StringRes(R.string.notification_permission_rationale_msg),
                negativeBtnText = null,
                requestKey = "notification_permission_rationale_dialog"
        ), fm)

        return resultLiveData
    }
}
