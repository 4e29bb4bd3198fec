package app.editor.field

/**
 * The details of a field, whatever its type.
 */
typealias FieldDetails = DomainField
