/*
 * Gives any DialogShower two alert dialogs. Each method first gets observeButtonResult for a
 * request key, then shows an AlertConfig under that same key and returns the observation.
 */
package app.invite2

import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.di3.InviteStrings
import app.navigation.Text2

interface ChangeDialogHost : DialogShower {
    /**
     * The observation is made before show runs inside also, so it is in place before the alert
     * appears. The key string here and requestKey must stay equal.
     */
    fun deliveryChangeDialog() = observeButtonResult(
        "delivery_change_dialog",
    ).also {
        show(
            config = DialogConfig.AlertConfig(
                title = Text2.StringRes(InviteStrings.delivery_change_title),
                message = Text2.StringRes(InviteStrings.delivery_change_message),
                positiveBtnText = InviteStrings.delivery_change_confirm,
                requestKey = "delivery_change_dialog"
            ),
            fragmentManager = fm
        )
    }

    fun duplicateEmailsDialog() = observeButtonResult(
        "duplicate_emails_dialog",
    ).also {
        show(
            config = DialogConfig.AlertConfig(
                title = Text2.StringRes(InviteStrings.duplicate_emails_title),
                message = Text2.StringRes(InviteStrings.duplicate_emails_message),
                negativeBtnText = null,
                requestKey = "duplicate_emails_dialog"
            ),
            fragmentManager = fm
        )
    }
}
