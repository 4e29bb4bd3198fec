/*
 * A labelled, styled text field whose prefilled value is also its title. It can turn that value
 * into epoch milliseconds using the date format tied to its validator id.
 */
package app.editor.field

import app.validator.ValidatorCatalog
import app.validator.ValidatorItem
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

internal data class TextField(
    override val label: String,
    val prefilledValue: String,
    override val fontProperties: FontProperties,
    val validatorId: String,
    val isLockedToSigningDate: Boolean
) : StyledField, Titled {

    companion object {
        private val defaultId: String = ValidatorItem.defaultId
    }

    /**
     * True only when the catalog has a date format for the validator id; the prefilled value plays
     * no part.
     */
    val isValid: Boolean = ValidatorCatalog.hasDateFormat(validatorId)

    override val title: String
        get() = prefilledValue

    // -1 when the validator has no date format or there is no value to parse
    fun getParsedTimestamp(): Long {
        // Takes the first catalog date format whose validator id matches.
        val dateFormat = ValidatorCatalog.dateFormats.find { it.validatorId == validatorId }
        return if (dateFormat != null && prefilledValue.isNotEmpty()) {
            // The pattern uses the device's default locale, so locale-dependent text such as month
            // names must match it.
            val formatter = SimpleDateFormat(dateFormat.formatter, Locale.getDefault())
            // A value that does not match the format returns -1.
            try {
                // Text after a matching prefix is ignored.
                formatter.parse(prefilledValue).time
            } catch (e: ParseException) {
                -1L
            }
        } else {
            -1L
        }
    }
}
