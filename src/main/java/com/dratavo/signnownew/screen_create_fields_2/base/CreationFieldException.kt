/*
 * A closed set of field-creation validation errors, each a singleton whose message comes from
 * string resources. Two messages are formatted with a limit: 400 for prefilled data length and 50
 * for label length. The class is sealed with a private constructor, so a when over these objects
 * can be exhaustive.
 */
package com.dratavo.signnownew.screen_create_fields_2.base

import com.meltadex.android.R
import resources.StringResources

/**
 * Each object builds its message when it is first accessed, so the text is fixed in whatever
 * locale is active at that moment.
 */
sealed class CreationFieldException private constructor(msg: String) : Exception(msg) {
    object UniqueNameIsEmptyException : CreationFieldException(
        msg = StringResources.getString(R.string.erorr_empty_unique_name)
    )

    object UniqueNameIsInvalidException : CreationFieldException(
        msg = StringResources.getString(R.string.error_invalid_unique_name)
    )

    object UniqueNameIsDedicatedToOtherFieldException : CreationFieldException(
        msg = StringResources.getString(R.string.error_unique_name_already_exists)
    )

    object PrefilledTextValidationException : CreationFieldException(
        msg = StringResources.getString(R.string.error_prefilled_do_not_match_validator)
    )

    /**
     * The 400 limit is inserted into the formatted message.
     */
    object PrefilledDataLengthException : CreationFieldException(
        msg = StringResources.getFormattedString(R.string.error_prefilled_data_length, 400)
    )

    object PrefilledDropdownValidationException : CreationFieldException(
        msg = StringResources.getString(R.string.error_dropdown_prefilled_must_match_any_option)
    )

    object RadioOptionsCountValidationException : CreationFieldException(
        msg = StringResources.getString(R.string.error_radio_options_data_length)
    )

    object DropdownOptionsCountValidationException : CreationFieldException(
        msg = StringResources.getString(R.string.error_dropdown_options_empty)
    )

    object FormulaValidationException : CreationFieldException(
        msg = StringResources.getString(R.string.error_fromula_validation)
    )

    object FormulaEmptyValidationException : CreationFieldException(
        msg = StringResources.getString(R.string.error_formula_empty)
    )

    /**
     * The 50 limit is inserted into the formatted message.
     */
    object LabelLengthException : CreationFieldException(
        msg = StringResources.getFormattedString(R.string.error_label_data_length, 50)
    )
}
