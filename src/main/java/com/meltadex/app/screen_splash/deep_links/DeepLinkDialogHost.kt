/*
 * Lets any dialog host show a connection-error alert that has only an OK button, and hands back a
 * LiveData of the button the user presses.
 */
package com.meltadex.app.screen_splash.deep_links

import androidx.lifecycle.LiveData
import com.meltadex.android.R
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2

interface DeepLinkDialogHost : DialogShower {

    /**
     * The key passed to observeButtonResult is the same one used as the alert's requestKey; apply
     * calls show and then returns that already-created LiveData.
     */
    fun showConnectionIssue(): LiveData<DialogButton> =
        observeButtonResult("connection_issue_dialog").apply {
            show(
                config = DialogConfig.AlertConfig(
                    title = Text2.StringRes(R.string.connection_error_via_deep_link_flow_title),
                    message = Text2.StringRes(R.string.connection_error_via_deep_link_flow_message),
                    positiveBtnText = R.string.ok,
                    negativeBtnText = null,
                    requestKey = "connection_issue_dialog"
                ),
                fragmentManager = fm
            )
        }
}
