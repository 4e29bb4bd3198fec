/*
 * Styled fields carry font properties and can be copied with new ones while every other value
 * stays unchanged.
 */
package app.editor.field

sealed interface StyledField : DomainField, Labelled {

    val fontProperties: FontProperties

    /**
     * The when is exhaustive over the sealed subtypes, so a new subtype needs its own branch.
     */
    fun withFontProperties(fontProperties: FontProperties): StyledField = when (this) {
        is FormulaField -> copy(fontProperties = fontProperties)
        is TextField -> copy(fontProperties = fontProperties)
    }
}
