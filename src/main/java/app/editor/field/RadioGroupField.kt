/*
 * Domain field whose only data is its list of radio items.
 */
package app.editor.field

data class RadioGroupField(val radioItems: List<RadioItem>) : DomainField {
}
