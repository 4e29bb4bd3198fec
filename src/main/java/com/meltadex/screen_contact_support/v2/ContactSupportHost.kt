/*
 * Shows the ticket-sent success alert and returns the LiveData of its button results, keyed by the
 * same request key that the dialog config carries.
 */
package com.meltadex.screen_contact_support.v2

import app.dialog.DialogShower
import androidx.lifecycle.LiveData
import contactsupport.R
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import icons.DialogIcons
import app.navigation.Text2 as UiText

interface ContactSupportHost : DialogShower {
    /**
     * The result stream is created first and the dialog is shown inside apply, so the caller
     * receives the stream tied to the dialog just shown.
     */
    fun getTicketEvents(): LiveData<DialogButton> =
        observeButtonResult("support_ticket_sent_dialog").apply {
            show(
                config = DialogConfig.AlertConfig(
                    UiText.StringRes(R.string.ticket_sent_title),
                    UiText.StringRes(R.string.ticket_sent_message),
                    DialogIcons.SUCCESS,
                    R.string.ticket_sent_button,
                    null,
                    requestKey = "support_ticket_sent_dialog"
                ),
                fm
            )
        }
}
