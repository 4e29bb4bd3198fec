/*
 * Lets the user edit a calculated field's formula and its number of decimal places, on top of the
 * shared creation-field activity. When the view is created, it fills the formula input from the
 * metadata, wires validation through the field calculator, draws the decimal counter, and puts the
 * view model's candidate fields into the local list. That list feeds the input's alias popup,
 * formula validation and the save step. Saving checks the formula and parses it into a tree with
 * the formulas of calculated fields. It then stores the tree and the text in the metadata and runs
 * the base save action.
 */
package com.dratavo.signnownew.screen_create_fields_2.calculated

import aliases.FieldTypeMenuItemAliasAliasMapper
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import calculation.FieldCalculator
import calculation.ValidationStatus
import com.dratavo.signnownew.screen_create_fields_2.base.CreationFieldException
import com.meltadex.android.R
import com.meltadex.network.responses.document.fields.FormulaToTreeParserV2
import creation.BaseCreationFieldActivity
import creation.BaseCreationFieldActivity.OpenMode
import creation.ViewServices
import di.featureScope
import documentfields.CalculableField
import documentfields.FieldItem
import extensions.putAll
import extensions.setFont
import extensions.setVisible
import extensions.subscribeResult
import extensions.textAsString
import formatting.AddressFormatOptions
import logging.Logger
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.scope.getViewModel
import org.koin.core.parameter.parametersOf
import ui.ViewIds

class CalculatedFieldActivityV2 : BaseCreationFieldActivity<CalculatedFieldActivityViewModel>() {
    /**
     * NONE mode has no synchronization, so this must only be first touched from one thread, here
     * the UI thread.
     */
    private val fieldCalculator by lazy(LazyThreadSafetyMode.NONE) {
        get<FieldCalculator>()
    }

    /**
     * Filled in onViewCreated after the input's callbacks are set; those callbacks read it when
     * they run, so they see its contents at that time.
     */
    private val fields = mutableListOf<FieldItem>()

    override val viewModel by lazy {
        // Resolved from the feature scope named by scopeId and built with the current openMode as
        // its parameter.
        getKoin().featureScope(scopeId).getViewModel<CalculatedFieldActivityViewModel>(this) {
            parametersOf(openMode)
        }
    }

    override val layoutResId: Int = R.layout.activity_calculated_field_v2

    override fun onViewCreated() {
        super.onViewCreated()
        ViewServices.setUp(this)
        setupFormulaInput()
        setupCounter()

        fields.putAll(viewModel.getSelectableFields(accessMetaData))
    }

    /**
     * Returns a closure, so the checks run at save time against the input's current text and last
     * validation status, not against the state when this was called.
     */
    override fun getSaveAction(): () -> Unit {
        return {
            when {
                findViewById<FormulaInputFieldV2>(ViewIds.formulaInput).textAsString().isBlank() -> {
                    onError(CreationFieldException.FormulaEmptyValidationException)
                }

                findViewById<FormulaInputFieldV2>(ViewIds.formulaInput).formulaError != ValidationStatus.ERROR_FREE -> {
                    onError(CreationFieldException.FormulaValidationException)
                }

                else -> {
                    val formula = findViewById<FormulaInputFieldV2>(ViewIds.formulaInput).textAsString()

                    // Only calculated fields give uniqueName-to-formula pairs, which are handed to
                    // the parser alongside the new formula.
                    val allFields = fields.filterIsInstance(CalculableField::class.java)
                    val calculatedFields = allFields.filter { it.isCalculated }

                    val aliasToFormulaMap = calculatedFields.map { it.attributes.uniqueName to it.attributes.calculationFormula }

                    val result = FormulaToTreeParserV2(formula, aliasToFormulaMap).tree

                    // The safe cast leaves node null when the parsed tree is not a FormulaNode;
                    // the formula text is stored either way.
                    updateMetaData(
                        accessMetaData.copy(
                            node = result as? FormulaToTreeParserV2.FormulaNode?,
                            formula = formula
                        )
                    )

                    // Runs after updateMetaData, so the base save sees the new node and formula.
                    super.getSaveAction().invoke()
                }
            }
        }
    }

    override fun updatePopupItems(addressFormatOptions: AddressFormatOptions?) {
        findViewById<FormulaInputFieldV2>(ViewIds.formulaInput).setPopupItems(fields.map {
            FieldTypeMenuItemAliasAliasMapper.toAlias(
                it,
                addressFormatOptions?.format
            )
        })
    }

    private fun setupFormulaInput() {
        val input = accessMetaData.formula
        val formulaInputField = findViewById<FormulaInputFieldV2>(ViewIds.formulaInput)
        formulaInputField.setText(input)
        // The error text view is shown only for a status other than ERROR_FREE and hidden
        // otherwise.
        formulaInputField.setOnErrorOccursCallback { error ->
            findViewById<TextView>(ViewIds.formulaErrorText)
                .apply {
                    text = error.message
                    setVisible(error.status != ValidationStatus.ERROR_FREE)
                }
        }

        formulaInputField.setOnFormulaValidated {
            // Uses the input's text and the fields list as they are when validation fires. If the
            // call itself fails, it is only logged and the shown error is left as it was.
            fieldCalculator.validateFormula(
                "", formulaInputField.textAsString(),
                accessMetaData.validationContext, fields, accessMetaData.validationOptions
            ).subscribeResult(
                {
                    if (it.status == ValidationStatus.ERROR_FREE) {
                        formulaInputField.hideError()
                    } else {
                        formulaInputField.showError(it)
                    }
                },
                {
                    Logger.e("FieldValidation", "ValidationError: $it")
                }
            )
        }
    }

    private fun setupCounter() {
        findViewById<TextView>(ViewIds.decimalPlacesValue).text = accessMetaData.numberOfDecimalPlaces.toString()
        findViewById<TextView>(ViewIds.decimalPlacesValue).setFont(R.font.roboto_medium)

        findViewById<View>(ViewIds.decreaseDecimalPlacesButton).setOnClickListener {
            // Null counts as 0 and the result is clamped at 0. For example, 0 becomes -1 and is
            // stored as 0.
            val updatedValue = (accessMetaData.numberOfDecimalPlaces ?: 0) - 1
            updateMetaData(
                accessMetaData.copy(numberOfDecimalPlaces =
                if (updatedValue > 0) updatedValue else 0)
            )
            // Redraws the value and registers both click listeners again, replacing the previous
            // ones with the same behaviour.
            setupCounter()
        }

        findViewById<View>(ViewIds.increaseDecimalPlacesButton).setOnClickListener {
            // Clamped at 100. For example, 100 becomes 101 and is stored as 100.
            val updatedValue = (accessMetaData.numberOfDecimalPlaces ?: 0) + 1
            updateMetaData(
                accessMetaData.copy(numberOfDecimalPlaces =
                if (updatedValue < 100) updatedValue else 100)
            )
            setupCounter()
        }
    }

    companion object {
        /**
         * The open mode travels in the intent under OPEN_MODE, and its requestCode tags the result
         * coming back.
         */
        fun start(activity: Activity, openMode: OpenMode) {
            activity.startActivityForResult(
                Intent(activity, CalculatedFieldActivityV2::class.java)
                    .putExtra("OPEN_MODE", openMode),
                openMode.requestCode
            )
        }
    }

    /**
     * A formula validation failure is not passed to the base handler, so the inline error set by
     * validation is the only feedback this screen shows for it. An empty formula and every other
     * error go to the base handling.
     */
    override fun onError(error: Throwable) {
        when (error) {
            CreationFieldException.FormulaValidationException -> {
                //do nothing
            }
            CreationFieldException.FormulaEmptyValidationException -> {
                super.onError(error)
            }
            else -> super.onError(error)
        }
    }
}
