/*
 * Checks that a text field names a validator id known to ValidatorCatalog, returning
 * WrongValidatorError otherwise. Formula fields and all other field kinds return EMPTY, so the
 * chain continues to the next validator.
 */
package validation

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.TextField
import app.validator.ValidatorCatalog
import validation.FormulaValidator.ValidationError

class ValidatorNameValidator : FormulaValidator() {
    override fun checkRule(
        message: String,
        form: PageElement<Field<DomainField>>,
    ): ValidationError {
        val fieldDetails = form.instrument.fieldDetails
        return when {
            fieldDetails is FormulaField -> ValidationError.EmptyResult.EMPTY  // skip validator check for formula fields
            // The smart cast to TextField makes validatorId readable. An unknown id stops the
            // chain with an error carrying the given message.
            fieldDetails is TextField ->
                if (!ValidatorCatalog.isKnownValidatorId(fieldDetails.validatorId)) {
                    ValidationError.WrongValidatorError(message)
                } else {
                    ValidationError.EmptyResult.EMPTY
                }
            else -> ValidationError.EmptyResult.EMPTY
        }
    }
}
