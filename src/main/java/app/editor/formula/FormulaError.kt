/*
 * Formula validation outcomes, each pairing a numeric code with a string resource for its message,
 * with ERROR_FREE standing for no error at all.
 */
package app.editor.formula

import com.meltadex.android.R

/**
 * Both properties are private, so only code inside this enum, including its companion, can read
 * the code or the message resource.
 */
enum class FormulaError(private val code: Int, private val messageRes: Int) {

    NO_OPERATOR(0, R.string.formula_error_no_operator),
    NO_OPERAND(1, R.string.formula_error_no_operand),
    WRONG_VALUE(2, R.string.formula_error_wrong_value),
    WRONG_FIELD_NAME(3, R.string.formula_error_wrong_field_name),
    WRONG_VALIDATOR(4, R.string.formula_error_wrong_validator),
    WRONG_ROLE(5, R.string.formula_error_wrong_role),
    DROPDOWN_WRONG_OPTION(6, R.string.formula_error_dropdown_wrong_option),
    DROPDOWN_CUSTOM_NOT_ALLOWED(7, R.string.formula_error_dropdown_custom_option),
    BRACES_NOT_BALANCED(8, R.string.formula_error_braces_not_balanced),
    WHITESPACE_PRESENT(9, R.string.formula_error_no_operand),
    DIVISION_BY_ZERO(10, R.string.formula_error_division_by_zero),
    MISSING_OPERATOR(11, R.string.formula_error_missing_operator),

    /**
     * The DOC_ entries point at their own formula_doc message resources instead of the
     * formula_error ones.
     */
    DOC_NO_FIELD_NAME(12, R.string.formula_doc_error_no_field_name),
    DOC_WRONG_DROPDOWN(13, R.string.formula_doc_error_wrong_dropdown),
    DOC_WRONG_VALIDATOR(14, R.string.formula_doc_error_wrong_validator),

    CIRCULAR_DEPENDENCY(15, R.string.formula_error_circular_dependency),

    /**
     * Its code of 33 sits apart from the 0 to 15 run used by every other entry.
     */
    ERROR_FREE(33, R.string.empty);

    companion object
}
