/*
 * Form field holding a single checked flag alongside its shared FieldData.
 */
package app.fields2

data class CheckmarkField(
    val isChecked: Boolean,
    override val fieldData: FieldData,
) : FormField()
