package invitelist

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.dialog.DialogShower
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.dialog3.onButtonClicked
import app.navigation.Text2
import com.meltadex.android.R

/**
 * A screen that asks in a dialog before it sends the edited invites.
 */
interface DialogHost : DialogShower {

    /**
     * [onConfirm] runs only when the dialog's positive button is pressed.
     */
    fun showDialogFragment(fragmentManager: FragmentManager, context: Context, onConfirm: () -> Unit) {
        observeButtonResult(SUBMIT_DIALOG_KEY).observe(lifecycleOwner) { it.onButtonClicked(positive = onConfirm) }
        show(
            DialogConfig.AlertConfig(
                title = Text2.Literal(context.getString(R.string.edit_invite_submit_title)),
                message = Text2.Literal(context.getString(R.string.edit_invite_submit_message)),
                requestKey = SUBMIT_DIALOG_KEY
            ),
            fragmentManager
        )
    }
}

private const val SUBMIT_DIALOG_KEY = "edit_invites_submit_dialog"
