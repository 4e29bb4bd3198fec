/*
 * Shows a confirmation dialog for cancelling group invites and returns the pressed button as
 * LiveData. Hosts get the helper by implementing the interface, which extends DialogShower.
 */
package com.meltadex.app.screen_main.fragment.document_groups_mvvm.group_details

import androidx.lifecycle.LiveData
import com.meltadex.android.R
import app.dialog3.DialogConfig as AlertDialogFragment
import app.dialog3.DialogButton
import app.dialog3.observeButtonResult
import app.dialog.DialogShower
import app.navigation.Text2

interface CancelDialogHost : DialogShower {

    // region Dialog Helper
    fun showCancelInviteDialog(text: Text2): LiveData<DialogButton> {

        // Registers the listener under the same key the dialog uses, before showing it, so the
        // pressed button reaches the returned LiveData.
        val result = observeButtonResult("cancel_invite_dialog")

        show(
            AlertDialogFragment.AlertConfig(
                title = Text2.StringRes(R.string.cancel_invite),
                message = text,
                positiveBtnText = R.string.cancel_group_invites,
                requestKey = "cancel_invite_dialog"
            ), fm
        )

        return result
    }
    // endregion Dialog Helper
}
