package supportdialog

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2
import com.meltadex.android.R

/**
 * A screen that tells the user their subscription is on hold.
 */
interface DoneActionResponse : DialogShower {

    /**
     * Each read shows the on-hold dialog and gives the button the user taps: positive opens the
     * subscription management, negative closes. The result key equals the config's request key.
     */
    val dialogs: LiveData<DialogButton>
        get() {
            val result = observeButtonResult("subscription_on_hold_dialog")

            show(
                DialogConfig.AlertConfig(
                    title = Text2.StringRes(R.string.subscription_on_hold_title),
                    message = Text2.StringRes(R.string.subscription_on_hold_message),
                    positiveBtnText = R.string.subscription_on_hold_manage,
                    negativeBtnText = R.string.close,
                    requestKey = "subscription_on_hold_dialog"
                ),
                fm
            )

            return result
        }
}
