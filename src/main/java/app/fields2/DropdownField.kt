/*
 * Form field combining a label, an optional prefilled value, a list of EnumOption entries and a
 * flag for allowing custom options.
 */
package app.fields2

data class DropdownField(
    val label: String,
    val prefilledValue: String?,
    val options: List<EnumOption>,
    val isCustomOptionAllowed: Boolean,
    override val fieldData: FieldData,
) : FormField() {

    data class EnumOption(
        val itemValue: String,
        val optionId: String,
        val dropdownFieldId: String,
        val created: Long,
        val updated: Long,
    )
}
