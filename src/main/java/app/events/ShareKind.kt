/*
 * Enumerates five share kinds, each a single-string wrapper with a default label.
 */
package app.events

sealed interface ShareKind : ValueHolder {
    /**
     * When held as a ShareKind, a value class is boxed, because use through an interface type
     * needs an object.
     */
    @JvmInline value class AsSelfInvite(override val value: String = "self_invite") : ShareKind
    @JvmInline value class DocNoFields(override val value: String = "freeform_docs") : ShareKind
    @JvmInline value class DocWithFields(override val value: String = "field_docs") : ShareKind
    @JvmInline value class TemplateNoFields(override val value: String = "freeform_templates") : ShareKind
    @JvmInline value class TemplateWithFields(override val value: String = "field_templates") : ShareKind
}
