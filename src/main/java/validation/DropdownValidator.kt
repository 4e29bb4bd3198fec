/*
 * Rejects a dropdown field if any option value is not numeric, or else if custom options are
 * allowed. Non-dropdown fields and passing dropdowns return EMPTY, so the chain moves on to the
 * next validator.
 */
package validation

import app.editor.field.DomainField
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.PageElement
import app.util2.TextFileUtils
import validation.FormulaValidator.ValidationError

class DropdownValidator : FormulaValidator() {
    override fun checkRule(
        message: String,
        form: PageElement<Field<DomainField>>,
    ): ValidationError = (form.instrument.fieldDetails as? DropdownField)?.run {
        // Order decides which error wins. Options "1" and "a" give WrongOptionError even when
        // custom options are allowed. An empty option list passes the first check, because all()
        // returns true for it.
        when {
            options.all { TextFileUtils.isNumeric(it.itemValue) }.not() ->
                ValidationError.WrongOptionError(message)

            isCustomOptionAllowed ->
                ValidationError.CustomOptionError(message)

            else -> null
        }
    } ?: ValidationError.EmptyResult.EMPTY
}
