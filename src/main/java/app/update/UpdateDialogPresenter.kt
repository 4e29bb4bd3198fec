/*
 * Shows the update alert for a FolderState and reacts to its buttons. showUpdateDialog first
 * registers DialogResultHandler for results under UPDATE_DIALOG_KEY, then shows a dialog built
 * from the state's title, message and button texts under UPDATE_DIALOG_TAG. The handler calls the
 * caller's onConfirm, opens the store listing, and dismisses the dialog only in the recommended
 * case.
 */
package app.update

import android.content.Intent
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.dialog.DialogShower
import app.navigation.Text2
import util.observe

internal class UpdateDialogPresenter(private val activity: AppCompatActivity) : DialogShower {
    override val fm: FragmentManager
        get() = activity.supportFragmentManager

    override val lifecycleOwner: LifecycleOwner
        get() = activity

    fun showUpdateDialog(
        folderState: FolderState,
        onConfirm: () -> Unit,
    ) {
        // Returning here skips both observer registration and the dialog, so onConfirm is not
        // called and the next check may try again.
        if (!canShowDialog()) {
            return
        }

        // Registered before show is called; the handler holds this presenter so it can open the
        // store and look up the dialog by tag.
        activity.observe(
            observeButtonResult(UPDATE_DIALOG_KEY),
            DialogResultHandler(
                onConfirm = onConfirm,
                state = folderState,
                presenter = this,
            ),
        )

        val dialogConfig =
            DialogConfig.AlertConfig(
                message = Text2.StringRes(folderState.messageRes),
                title = Text2.StringRes(folderState.titleRes),
                positiveBtnText = folderState.positiveButtonText,
                negativeBtnText = folderState.negativeButtonText,
                requestKey = UPDATE_DIALOG_KEY,
            )
        show(dialogConfig, fm, UPDATE_DIALOG_TAG)
    }

    private fun canShowDialog(): Boolean {
        // Requires RESUMED so the fragment is not shown while the activity is paused or stopped,
        // and requires no fragment under the tag so a repeated check does not add a second dialog
        // while one is attached.
        return activity.lifecycle.currentState.isAtLeast(
            Lifecycle.State.RESUMED,
        ) && activity.supportFragmentManager.findFragmentByTag(
            UPDATE_DIALOG_TAG,
        ) == null
    }

    private fun openPlayStore() {
        // Restricts the view intent to the store app's package instead of letting the system pick
        // a handler for the link.
        val appStoreIntent =
            Intent(
                Intent.ACTION_VIEW,
            ).setData(
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.android"),
            ).setPackage("com.android.vending")

        activity.startActivity(appStoreIntent)
    }

    private class DialogResultHandler(
        private val onConfirm: () -> Unit,
        private val state: FolderState,
        private val presenter: UpdateDialogPresenter,
    ) : (@ParameterName(name = "result") DialogButton) -> Unit {
        override fun invoke(result: DialogButton) {
            // Positive: a recommended update marks the check as done before opening the store; a
            // mandatory one opens the store without calling onConfirm, so dialogShown stays false
            // and a later check can show it again.
            if (result == DialogButton.POSITIVE) {
                if (state == FolderState.RECOMMENDED) {
                    onConfirm()
                }
                presenter.openPlayStore()
            }
            // A negative press calls onConfirm in either mode.
            if (result == DialogButton.NEGATIVE) {
                onConfirm()
            }
            // Only the recommended update dialog is closed here
            if (state == FolderState.RECOMMENDED) {
                (presenter.fm.findFragmentByTag(UPDATE_DIALOG_TAG) as? DialogFragment)?.dismiss()
            }
        }
    }

    private companion object {
        const val UPDATE_DIALOG_KEY = "update_dialog"
        const val UPDATE_DIALOG_TAG = "tag_update_dialog"
    }
}
