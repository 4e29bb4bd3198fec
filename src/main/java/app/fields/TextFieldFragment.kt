package app.fields

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.meltadex.android.R
import app.labels.TitleProvider
import app.navigation.resolve
import app.navigation.route.ValidatorsListRoute
import app.util2.observeLiveData
import app.validator.ValidatorItem
import com.meltadex.app.editor.field_settings.validators_list.TextFieldValidatorsListActivityV2
import dalvotra.FieldEditableData

/**
 * Settings screen of a text or date field: besides the common settings, the field's validator,
 * chosen in the validators list (ValidatorsListRoute) and saved with the field.
 */
class TextFieldFragment : FieldPreferencesFragment(), TitleProvider {
    override fun getTitleRes() = R.string.instrument_field_text

    override fun setupViews(field: FieldEditableData) {
        super.setupViews(field)
        val settings = viewBinding.conditionalSetting.parent as ViewGroup
        val validator = TextView(requireContext()).apply {
            id = R.id.validator_name
            setOnClickListener { routeTo(ValidatorsListRoute(viewModel.getCurrentState().id)) }
        }
        settings.addView(validator)
        observeLiveData(viewModel.validatorState) { validator.text = it.name.resolve(requireContext()) }
        viewModel.loadValidator(field.validatorId)
    }

    @Deprecated("The validators list answers through the activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == TextFieldValidatorsListActivityV2.REQUEST_TEXT_FIELD_VALIDATORS_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.loadValidator(data?.getStringExtra(TextFieldValidatorsListActivityV2.SELECTED_VALIDATOR_ID_KEY))
        } else {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /** The chosen validator goes with the field; "none" leaves it without one. */
    override fun saveField(editableData: FieldEditableData) {
        val id = viewModel.getCurrentState().id
        super.saveField(editableData.copy(validatorId = if (id == ValidatorItem.NONE) "" else id))
    }
}
