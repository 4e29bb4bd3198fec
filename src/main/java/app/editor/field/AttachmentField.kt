/*
 * A domain field whose only state is its label.
 */
package app.editor.field

internal data class AttachmentField(override val label: String) : DomainField, Labelled
