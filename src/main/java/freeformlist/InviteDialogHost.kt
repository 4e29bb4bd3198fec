package freeformlist

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.dialog3.onButtonClicked
import app.navigation.Text2
import com.meltadex.android.R

/**
 * A screen that asks, in a dialog carrying the request's message, before it opens another
 * document's free-form requests.
 */
interface InviteDialogHost : DialogShower {

    /**
     * [onConfirm] runs only when the dialog's positive button is pressed.
     */
    fun showInviteDialog(fragmentManager: FragmentManager, context: Context, message: String, onConfirm: () -> Unit) {
        observeButtonResult(INVITE_DIALOG_KEY).observe(lifecycleOwner) { it.onButtonClicked(positive = onConfirm) }
        show(
            DialogConfig.AlertConfig(
                title = Text2.Literal(context.getString(R.string.free_form_invite_dialog_title)),
                message = Text2.Literal(message),
                requestKey = INVITE_DIALOG_KEY
            ),
            fragmentManager
        )
    }
}

private const val INVITE_DIALOG_KEY = "free_form_invite_dialog"
