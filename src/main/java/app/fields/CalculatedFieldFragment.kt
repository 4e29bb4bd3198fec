package app.fields

import android.view.ViewGroup
import com.meltadex.android.R
import app.editor.formula.FormulaError
import app.labels.TitleProvider
import app.ui.binding.FormulaInputBinding
import app.util2.observeLiveData
import dalvotra.FieldEditableData

/**
 * Settings screen of a calculated (formula) field: besides the common settings, the field's
 * formula (FormulaInputFieldV3), checked as it is typed and, on Save, against the document's
 * fields (the view model's postMessage); a refused formula shows its error and is not saved.
 */
class CalculatedFieldFragment : FieldPreferencesFragment(), TitleProvider {
    override fun getTitleRes() = R.string.instrument_field_calculated

    private lateinit var formula: FormulaInputBinding

    override fun setupViews(field: FieldEditableData) {
        super.setupViews(field)
        val settings = viewBinding.conditionalSetting.parent as ViewGroup
        formula = FormulaInputBinding.bind(layoutInflater.inflate(R.layout.stub_field_preferences_formula_input, settings, false).also(settings::addView))
        formula.formulaInput.setText(field.formula)
        formula.formulaInput.setOnFormulaValidated { formula.formulaInput.clearError() }
        formula.formulaInput.setOnErrorOccursCallback { formula.formulaError.text = getString(it.textRes, it.arg) }
        observeLiveData(viewModel.errorMessage) { formula.formulaError.text = it.getMessage(requireContext()) }
    }

    override fun saveField(editableData: FieldEditableData) {
        val text = formula.formulaInput.text.toString()
        viewModel.postMessage(editableData.uniqueName, text, editableData.roleId.value)
        if (formula.formulaInput.currentError == FormulaError.ERROR_FREE && viewModel.errorMessage.value?.isError() != true) {
            super.saveField(editableData.copy(formula = text))
        }
    }
}
