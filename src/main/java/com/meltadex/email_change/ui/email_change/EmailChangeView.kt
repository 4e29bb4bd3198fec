/*
 * Declares the screen's view contract and a helper that shows the email verification alert and
 * returns a LiveData of the button the user pressed, tied to the dialog by a fixed request key.
 */
package com.meltadex.email_change.ui.email_change

import androidx.lifecycle.LiveData
import app.signing2.DialogConstants
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import emailchange.R
import app.navigation.Text2 as Text

interface EmailChangeView : DialogShower {

    fun requestVerifyEmailDialog(email: String): LiveData<DialogButton>

    object VerifyEmailDialogHelper {

        fun requestVerifyEmailDialog(view: EmailChangeView, email: String): LiveData<DialogButton> {
            // The result stream is obtained before the dialog is shown, and both use the key
            // verify_email_dialog. With no negative button set, positive is the only button
            // offered.
            val result = view.observeButtonResult("verify_email_dialog")

            val alertConfig = DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.verify_email_dialog_title),
                message = Text.FormatRes(R.string.verify_email_dialog_msg, email),
                imageRes = DialogConstants.defaultTheme,
                positiveBtnText = R.string.ok,
                negativeBtnText = null,
                requestKey = "verify_email_dialog"
            )
            view.show(alertConfig, view.fm)

            return result
        }
    }
}
