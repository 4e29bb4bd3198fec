/*
 * Shows the two image-editing confirmation dialogs: one asks whether to discard changes, the other
 * whether to save them. Each method starts observing button results under a request key and then
 * shows an alert through `fm`. It returns that LiveData, which carries the button the user
 * pressed.
 */
package com.yalantis.ucrop

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2
import app.signing2.DialogConstants
import com.meltadex.android.R
import signing.SigningApi

interface ChangesApprovalDialogShower : DialogShower {

    fun onCancelClickedDialog(): LiveData<DialogButton> {
        // The string passed to observeButtonResult is the same one set as requestKey in the config
        // below, and the observation is set up before show runs.
        return observeButtonResult("cancel_click_dialog").also {
            show(
                DialogConfig.AlertConfig(
                title = Text2.StringRes(R.string.image_editing_discard_changes_title),
                imageRes = DialogConstants.NO_IMAGE,
                requestKey = "cancel_click_dialog",
                ),
                fm
            )
        }
    }

    fun onDoneClickedDialog(): LiveData<DialogButton> {
        // The save dialog, unlike the discard one, also sets a message and takes its button labels
        // from SigningApi.
        return observeButtonResult("done_click_dialog").also {
            show(
                DialogConfig.AlertConfig(
                    title = Text2.StringRes(R.string.image_editing_save_changes_title),
                    message = Text2.StringRes(R.string.image_editing_save_changes_message),
                    imageRes = DialogConstants.NO_IMAGE,
                    positiveBtnText = SigningApi.positiveButtonText,
                    negativeBtnText = SigningApi.negativeButtonText,
                    requestKey = "done_click_dialog",

                ),
                fm
            )
        }
    }

}
