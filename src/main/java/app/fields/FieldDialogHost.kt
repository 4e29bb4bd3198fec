/*
 * Shows field dialogs through DialogShower's show and fm. A dialog that reports a result first
 * gets a LiveData observer for its request key. The dialog config is then shown with that same
 * key. A mismatch between the two keys would leave the returned LiveData without a result. The
 * error dialog reports nothing.
 */
package app.fields

import androidx.lifecycle.LiveData
import com.meltadex.android.R
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.dialog3.observeTextResult
import app.navigation.Text2 as Text

/**
 * Dialog launch surface for field fragments.
 * Extends [DialogShower]; each dialog that reports a result
 * returns the [LiveData] observing it.
 */
interface FieldDialogHost : DialogShower {

    /** Shows the dialog for entering an option name, prefilled with [optionName]. */
    fun showSetOptionNameDialog(optionName: String? = null): LiveData<String> {
        // This key must equal the requestKey in the InputConfig below, or the entered name never
        // reaches the returned LiveData.
        val live = observeTextResult("set_option_name_dialog")
        // A null optionName opens the input empty.
        show(
            DialogConfig.InputConfig(
                title = Text.StringRes(R.string.option),
                hint = R.string.option,
                initialValue = optionName ?: "",
                requestKey = "set_option_name_dialog",
            ),
            fm,
        )
        return live
    }

    /**
     * isMutable chooses the radio-specific title and message; otherwise the generic option wording
     * is used. Both cases share one request key.
     */
    fun showPrefilledRemovalDialog(isMutable: Boolean): LiveData<DialogButton> {
        val liveData = observeButtonResult("prefill_option_removal_dialog")
        val title = if (isMutable)
            R.string.field_prefilled_radio_removal_title
        else
            R.string.field_prefilled_option_removal_title
        val message = if (isMutable)
            R.string.field_prefilled_radio_removal_msg
        else
            R.string.field_prefilled_option_removal_msg
        show(
            DialogConfig.AlertConfig(
                title = Text.StringRes(title),
                message = Text.StringRes(message),
                positiveBtnText = R.string.tools_action_remove,
                negativeBtnText = R.string.cancel,
                requestKey = "prefill_option_removal_dialog",
            ),
            fm,
        )
        return liveData
    }

    /**
     * No observer is registered and the negative button is null, so the dialog returns no result
     * to the caller.
     */
    fun showErrorDialog(text: String) {
        show(
            DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.error),
                message = Text.Literal(text),
                negativeBtnText = null,
            ),
            fm,
        )
    }

    /**
     * Uses the conditional-radio wording but the same request key as showPrefilledRemovalDialog,
     * so button results for both arrive under that one key.
     */
    fun showPrefillRemovalDialog(): LiveData<DialogButton> {
        val liveData = observeButtonResult("prefill_option_removal_dialog")
        show(
            DialogConfig.AlertConfig(
                title = Text.StringRes(R.string.field_conditional_radio_removal_title),
                message = Text.StringRes(R.string.field_conditional_radio_removal_message),
                positiveBtnText = R.string.tools_action_remove,
                negativeBtnText = R.string.cancel,
                requestKey = "prefill_option_removal_dialog",
            ),
            fm,
        )
        return liveData
    }
}
