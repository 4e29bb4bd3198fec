/*
 * Describes a dropdown field whose prefilled value doubles as its title, optionally accepting
 * custom entries.
 */
package app.editor.field

data class DropdownField(
        override val label: String,
        val prefilledValue: String,
        val options: List<EnumOption>,
        val isCustomOptionAllowed: Boolean
) : DomainField, Labelled, Titled {

    override val title: String
        get() = prefilledValue
}
