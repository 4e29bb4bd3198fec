/*
 * Form field holding only a label beside the shared FieldData every FormField carries.
 */
package app.fields2

data class AttachmentField(
    val label: String,
    override val fieldData: FieldData,
) : FormField()
