/*
 * Names four document group kinds as a sealed set, so a when over DocGroupType can be exhaustive;
 * each wraps a default label string.
 */
package app.events

sealed interface DocGroupType : ValueHolder {
    @JvmInline value class DocGroup(override val value: String = "dg") : DocGroupType
    @JvmInline value class DocGroupTemplate(override val value: String = "dgt") : DocGroupType
    @JvmInline value class Document(override val value: String = "document") : DocGroupType
    @JvmInline value class Template(override val value: String = "template") : DocGroupType
}
