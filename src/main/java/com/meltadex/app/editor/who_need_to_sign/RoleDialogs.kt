package com.meltadex.app.editor.who_need_to_sign

import androidx.lifecycle.LiveData
import com.meltadex.android.R
import app.navigation.Text2
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult

internal interface RoleDialogs : DialogShower {

    /**
     * Asks to confirm removing the role [name] and returns the observable button result.
     */
    fun showRemoveRoleDialog(name: String): LiveData<DialogButton> {
        // The result is observed before the dialog is shown. The key equals requestKey, so the
        // button result comes back to this observable.
        val observable = observeButtonResult("confirm_remove_role")
        show(
            DialogConfig.AlertConfig(
                title = Text2.StringRes(R.string.who_needs_to_sign_remove_role_title),
                message = Text2.FormatRes(R.string.who_needs_to_sign_remove_role_message, name),
                positiveBtnText = R.string.remove,
                requestKey = "confirm_remove_role"
            ),
            fm
        )
        return observable
    }

    fun showSimilarRecipientError(name: String): LiveData<DialogButton> {
        val observable = observeButtonResult("similar_recipient_error")
        // negativeBtnText is null here. requestKey must match the key observed above.
        show(
            DialogConfig.AlertConfig(
                title = Text2.FormatRes(R.string.who_needs_to_sign_role_name_error_title, name),
                imageRes = R.drawable.ic_info_blue,
                negativeBtnText = null,
                requestKey = "similar_recipient_error"
            ),
            fm
        )
        return observable
    }
}
