/*
 * A domain field holding a single checked or unchecked flag.
 */
package app.editor.field

data class CheckmarkField(val isChecked: Boolean) : DomainField
