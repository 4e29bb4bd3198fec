/*
 * Text form field: label, optional prefill, font properties, optional validator id and
 * signing-date lock flag.
 */
package app.fields2

import pdf.tools.FontProperties

data class TextField(
    val label: String,
    val prefilledValue: String?,
    val fontProperties: FontProperties,
    val validatorId: String?,
    val isLockedToSigningDate: Boolean,
    override val fieldData: FieldData,
) : FormField()
