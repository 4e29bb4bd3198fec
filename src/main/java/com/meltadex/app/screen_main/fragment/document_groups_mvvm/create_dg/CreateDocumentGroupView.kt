/*
 * Gives any DialogShower a ready-made alert announcing that a group was created. It shows the
 * alert through the shower's fragment manager and returns a LiveData of the button the user
 * pressed.
 */
package com.meltadex.app.screen_main.fragment.document_groups_mvvm.create_dg

import androidx.lifecycle.LiveData
import com.meltadex.android.R
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2

interface CreateDocumentGroupView : DialogShower {
    // Subscribes to the dialog result before the dialog is shown, so no button press is missed
    fun showCompletion(): LiveData<DialogButton> {
        // "completion_dialog" is also passed as requestKey below, which ties this LiveData to the
        // dialog's buttons.
        val completionResult = observeButtonResult("completion_dialog")
        show(
            DialogConfig.AlertConfig(
                Text2.StringRes(R.string.your_group_was_created),
                Text2.StringRes(R.string.you_can_review_th_documents),
                negativeBtnText = null,
                requestKey = "completion_dialog",
            ),
            fm,
        )
        return completionResult
    }
}
