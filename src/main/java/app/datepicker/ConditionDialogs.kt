/*
 * Shows three alert dialogs about formulas, conditional fields and radio groups, and returns each
 * dialog's button choice as LiveData. Each public method passes the implementing DialogShower to a
 * private helper object. The helper gets a button-result observer for a fixed request key, builds
 * an AlertConfig that carries the same key, and shows it through the implementer's fm. The
 * observer is fetched before show is called. Each key string is written twice per dialog, and the
 * two copies are kept equal.
 */
package app.datepicker

import androidx.lifecycle.LiveData
import app.dialog.DialogShower
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2
import com.meltadex.android.R

internal interface ConditionDialogs : DialogShower {
    /**
     * The nested object cannot use the interface's this, so every helper takes the implementer as
     * an explicit parameter.
     */
    private object ConditionDialogHelpers {
        fun showFixFormulaDialog(dialogs: ConditionDialogs): LiveData<DialogButton> {
            val liveData = dialogs.observeButtonResult("fix_formula_dialog")
            // Sets the negative button text to null, unlike the radio-group dialog, which sets
            // both button texts.
            val config = DialogConfig.AlertConfig(
                Text2.StringRes(R.string.fix_formula_dialog_title),
                Text2.StringRes(R.string.fix_formula_dialog_description),
                positiveBtnText = R.string.fix_formula_dialog_positive,
                negativeBtnText = null,
                requestKey = "fix_formula_dialog"
            )
            dialogs.show(config, dialogs.fm)
            return liveData
        }

        fun showRemoveConditionFieldDialog(dialogs: ConditionDialogs): LiveData<DialogButton> {
            val liveData = dialogs.observeButtonResult("remove_condition_field_dialog")
            // Passes no negativeBtnText argument, so AlertConfig's own default applies to that
            // button.
            val config = DialogConfig.AlertConfig(
                title = Text2.StringRes(R.string.conditional_fields_remove_dialog_title),
                message = Text2.StringRes(R.string.field_conditional_radio_removal_message),
                positiveBtnText = R.string.conditional_fields_remove_dialog_btn_positive,
                requestKey = "remove_condition_field_dialog"
            )
            dialogs.show(config, dialogs.fm)
            return liveData
        }

        fun showRemoveRadioGroupDialog(dialogs: ConditionDialogs): LiveData<DialogButton> {
            val liveData = dialogs.observeButtonResult("remove_radio_group_dialog")
            val config = DialogConfig.AlertConfig(
                title = Text2.StringRes(R.string.remove_radio_group_dialog_title),
                message = Text2.StringRes(R.string.remove_radio_group_dialog_description),
                positiveBtnText = R.string.remove_radio_group_dialog_positive,
                negativeBtnText = R.string.remove_radio_group_dialog_negative,
                requestKey = "remove_radio_group_dialog"
            )
            dialogs.show(config, dialogs.fm)
            return liveData
        }
    }

    /**
     * The three public methods only delegate with this, so implementers get the dialogs without
     * writing any code.
     */
    fun showFixFormulaDialog(): LiveData<DialogButton> {
        return ConditionDialogHelpers.showFixFormulaDialog(this)
    }

    fun showRemoveRadioGroupDialog(): LiveData<DialogButton> {
        return ConditionDialogHelpers.showRemoveRadioGroupDialog(this)
    }

    fun showRemoveConditionFieldDialog(): LiveData<DialogButton> {
        return ConditionDialogHelpers.showRemoveConditionFieldDialog(this)
    }
}
