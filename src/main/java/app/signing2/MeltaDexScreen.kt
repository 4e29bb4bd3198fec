package app.signing2

import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.dialogactions.DoneActionResponse
import app.navigation.Text2

interface MeltaDexScreen : DialogShower {

    /**
     * The dialog has only a negative Done action, and show decides whether it is displayed.
     */
    fun present(show: Boolean) {

        showAlert(
            DialogConfig.AlertConfig(
                title = Text2.StringRes(PermissionMessages.title),
                body = Text2.StringRes(PermissionMessages.message),
                negativeAction = DoneActionResponse,
                positiveAction = null,
                isShown = show,
            ),
            fm,
        )
    }
}
