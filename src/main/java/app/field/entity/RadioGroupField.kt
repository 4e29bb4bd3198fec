/*
 * Sealed contract that exposes only the identifier of a radio group.
 */
package app.field.entity

public sealed interface RadioGroupField {
    public val fieldId: String
}
