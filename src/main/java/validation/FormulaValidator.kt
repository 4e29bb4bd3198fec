/*
 * Links validators into a chain. validate runs this link's checkRule and returns the first result
 * that is not EmptyResult, passing the same message and form down the links set by setNext. Each
 * ValidationError holds a string resource id and an optional argument that getMessage formats with
 * a Context.
 */
package validation

import android.content.Context
import androidx.annotation.StringRes
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import com.meltadex.android.R

/**
 * Template method class for validation rules
 */
abstract class FormulaValidator {
    /**
     * A null value ends the chain. Here an EmptyResult is returned as the final answer.
     */
    private var next: FormulaValidator? = null

    fun setNext(next: FormulaValidator?) {
        this.next = next
    }

    /**
     * Example: with a dropdown link followed by a validator name link, a passing dropdown returns
     * EMPTY and the name check decides. If the dropdown fails, the name check is never run.
     */
    fun validate(
        message: String,
        form: PageElement<Field<DomainField>>,
    ): ValidationError = checkRule(message, form).let { error ->
        if (error is ValidationError.EmptyResult && next != null) next!!.validate(message, form) else error
    }

    protected abstract fun checkRule(
        message: String,
        form: PageElement<Field<DomainField>>,
    ): ValidationError

    sealed class ValidationError(
        @param:StringRes private val resId: Int,
        private val arg: String = "",
    ) {

        class CircularDependencyError(message: String) : ValidationError(
            R.string.formula_error_circular_dependency,
            message,
        )

        class CustomOptionError(message: String) : ValidationError(
            R.string.formula_error_dropdown_custom_option,
            message,
        )

        class WrongOptionError(message: String) : ValidationError(
            R.string.formula_error_dropdown_wrong_option,
            message,
        )

        class WrongFieldNameError(message: String) : ValidationError(
            R.string.formula_error_wrong_field_name,
            message,
        )

        class WrongValidatorError(message: String) : ValidationError(
            R.string.formula_error_wrong_validator,
            message,
        )

        class WrongRoleError(fieldRoleMessage: String) : ValidationError(
            R.string.formula_error_wrong_role,
            fieldRoleMessage,
        )

        /**
         * The private constructor leaves EMPTY as the only instance. Its arg defaults to an empty
         * string, so getMessage formats R.string.empty without arguments.
         */
        class EmptyResult private constructor() : ValidationError(R.string.empty) {
            companion object { val EMPTY = EmptyResult() }
        }

        fun isError(): Boolean = this !is EmptyResult
        /**
         * An empty arg selects the getString overload without format arguments.
         */
        fun getMessage(context: Context): String =
            if (arg.isEmpty()) context.getString(resId) else context.getString(resId, arg)
    }
}
