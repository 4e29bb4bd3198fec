/*
 * Shows a yes/no alert asking whether to close, and returns the pressed button as LiveData. The
 * caller observes the returned LiveData, and the dialog appears on the given fragment manager.
 */
package app.documentlink

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2 as Text
import com.meltadex.android.R

class CloseConfirmationDialog(
    override val fm: FragmentManager,
    override val lifecycleOwner: LifecycleOwner
) : DialogShower {

    fun askCloseConfirmation(): LiveData<DialogButton> {
        // The observer and the dialog config use the same key, so the button result comes back to
        // this LiveData.
        val requestKey = "ask_close_confirmation"
        val dialogResult = observeButtonResult(requestKey)

        show(
            DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.close_confirmation),
                message = Text.StringRes(R.string.close_confirmation_mess),
                positiveBtnText = R.string.yes,
                negativeBtnText = R.string.no,
                requestKey = requestKey
            ),
            fm
        )

        return dialogResult
    }
}
